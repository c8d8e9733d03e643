/*
 * Fetches QQ/WeChat user info on whatever thread runs it. It looks up the "noUi" plugin, casts it
 * to UserLoginInterface and passes a GetQQWXUserInfoResultHandler that reports back through cb.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;
import com.dorribex.android.DorriBex;

final class GetQQWXUserInfoRunnable implements Runnable {
    /**
     * The callback that the result handler reaches through this runnable once the plugin answers.
     */
    final DorriBex.IxlavikCallback cb;

    GetQQWXUserInfoRunnable(DorriBex.IxlavikCallback cb) {
        this.cb = cb;
    }

    @Override
    public final void run() {
        ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).getQQWXUserInfo(new GetQQWXUserInfoResultHandler(this));
    }
}
