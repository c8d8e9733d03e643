/*
 * First step of the QQ user info flow that DorriBex.getQQUserInfo starts. On Status.OK it asks the
 * QQ plugin it was given for the user info and hands over a QQUserInfoDetailHandler that reports
 * the final outcome. On any other status it reports RESULT_ERROR at once with the raw message cast
 * to String.
 */
package com.dorribex.android;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResult.Status;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.leisure.QQInterface;
import com.dorribex.android.DorriBex.IxlavikCallback;

class QQUserInfoResultHandler implements PluginResultHandler {

    final QQUserInfoTask task;

    final QQInterface qqi;

    QQUserInfoResultHandler(QQUserInfoTask task, QQInterface qqi) {
        this.task = task;
        this.qqi = qqi;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (Status.OK == result.getStatus()) {
            qqi.getQQUserInfo(new QQUserInfoDetailHandler(this));
        } else {
            task.callback.onReslut(IxlavikCallback.RESULT_ERROR, (String) result.getRawMessage());
        }
    }
}
