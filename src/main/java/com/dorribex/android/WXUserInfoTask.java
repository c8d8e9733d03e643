package com.dorribex.android;

import com.dorribex.android.DorriBex.IxlavikCallback;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;

/**
 * Restores the WeChat login from its local record and then reads the WeChat user, for
 * DorriBex.getWXUserInfo.
 */
final class WXUserInfoTask implements Runnable {
    final IxlavikCallback callback;

    WXUserInfoTask(IxlavikCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        WeixinInterface wi = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
        wi.loginWithLocalRecord(new WXUserInfoResultHandler(this, wi));
    }
}
