/*
 * Asks the "weixin" plugin, cast to WeixinInterface, for the WeChat share count. The result goes
 * through GetWeixinShareCountResultHandler to cb, which may be null.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;

final class GetWeixinShareCountRunnable implements Runnable {
    final IdsLingdo.IdsLingdoCallBack cb;

    GetWeixinShareCountRunnable(IdsLingdo.IdsLingdoCallBack cb) {
        this.cb = cb;
    }

    @Override
    public final void run() {
        ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin")).getWeixinShareCount(new GetWeixinShareCountResultHandler(this));
    }
}
