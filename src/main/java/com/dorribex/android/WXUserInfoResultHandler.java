/*
 * First step of the WeChat user info flow that DorriBex.getWXUserInfo starts. On Status.OK it asks
 * the Weixin plugin it was given for the user info and hands over a WXUserInfoDetailHandler that
 * reports the final outcome. On any other status it reports RESULT_ERROR at once with the raw
 * message cast to String.
 */
package com.dorribex.android;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResult.Status;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;
import com.dorribex.android.DorriBex.IxlavikCallback;

class WXUserInfoResultHandler implements PluginResultHandler {

    final WXUserInfoTask task;

    final WeixinInterface wi;

    WXUserInfoResultHandler(WXUserInfoTask task, WeixinInterface wi) {
        this.task = task;
        this.wi = wi;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (Status.OK == result.getStatus()) {
            wi.getWXUserInfo(new WXUserInfoDetailHandler(this));
        } else {
            task.callback.onReslut(IxlavikCallback.RESULT_ERROR, (String) result.getRawMessage());
        }
    }
}
