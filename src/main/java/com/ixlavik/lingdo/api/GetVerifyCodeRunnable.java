/*
 * Requests a verify code from the "noUi" plugin, cast to UserLoginInterface. A
 * GetVerifyCodeResultHandler delivers the result to cb.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;

final class GetVerifyCodeRunnable implements Runnable {
    final IdsLingdo.VerifyCodeCallback cb;

    GetVerifyCodeRunnable(IdsLingdo.VerifyCodeCallback cb) {
        this.cb = cb;
    }

    @Override
    public final void run() {
        ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).getVerifyCode(new GetVerifyCodeResultHandler(this));
    }
}
