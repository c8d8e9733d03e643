/*
 * Sends a templated WeChat message through the "weixin" plugin. It passes the share type, the
 * template name and an extra Map, and SendWeixinMessageResultHandler routes the outcome to cb.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;

import java.util.Map;

final class SendWeixinTempletRunnable implements Runnable {
    final int shareType;
    final String templetType;
    /**
     * A raw Map handed to the plugin as is; this class does not read or copy it.
     */
    final Map extra;
    final IdsLingdo.CallBack cb;

    SendWeixinTempletRunnable(int shareType, String templet, Map extra, IdsLingdo.CallBack cb) {
        this.shareType = shareType;
        this.templetType = templet;
        this.extra = extra;
        this.cb = cb;
    }

    @Override
    public final void run() {
        ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin"))
                .sendWeixinMessage(this.shareType, this.templetType, this.extra, new SendWeixinMessageResultHandler(this));
    }
}
