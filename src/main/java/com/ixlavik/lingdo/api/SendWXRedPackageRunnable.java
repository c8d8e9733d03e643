/*
 * Sends a WeChat red-package message through the "weixin" plugin. It passes along the share type
 * and packet count captured at construction, with a SendWXRedPackageResultHandler for the result.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;

final class SendWXRedPackageRunnable implements Runnable {
    /**
     * Passed unchanged to sendWXRedPackageMessage; this class checks no range.
     */
    final int shareType;
    final int redBagNum;
    /**
     * May be null; the result handler checks for that before calling it.
     */
    final IdsLingdo.CallBack cb;

    SendWXRedPackageRunnable(int shareType, int redBagNum, IdsLingdo.CallBack cb) {
        this.shareType = shareType;
        this.redBagNum = redBagNum;
        this.cb = cb;
    }

    @Override
    public final void run() {
        ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin")).sendWXRedPackageMessage(this.shareType, this.redBagNum, new SendWXRedPackageResultHandler(this));
    }
}
