package com.dorribex.android;

import com.dorribex.android.DorriBex.IxlavikCallback;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.QQInterface;

/**
 * Restores the QQ login from its local record and then reads the QQ user, for
 * DorriBex.getQQUserInfo.
 */
final class QQUserInfoTask implements Runnable {
    final IxlavikCallback callback;

    QQUserInfoTask(IxlavikCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        QQInterface qqi = (QQInterface) PluginManager.getDefault(null).findPlugin("qq");
        qqi.loginWithLocalRecord(new QQUserInfoResultHandler(this, qqi));
    }
}
