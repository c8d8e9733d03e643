/*
 * Calls the "weixin" plugin's three-argument sendWeixinMessage with only the stored share type,
 * passing null for the other two arguments and giving no result handler.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;

final class SendWeixinShareTypeRunnable implements Runnable {
    final int shareType;

    SendWeixinShareTypeRunnable(int shaTo) {
        this.shareType = shaTo;
    }

    @Override
    public final void run() {
        ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin")).sendWeixinMessage(this.shareType, null, null);
    }
}
