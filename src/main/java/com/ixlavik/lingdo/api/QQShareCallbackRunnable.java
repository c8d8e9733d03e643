/*
 * Builds a share request map from a QQShareMessage and sends it through the "qq" plugin. The
 * outcome goes to cb through a QQShareResultHandler bound to this runnable.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.QQInterface;

import java.util.HashMap;

final class QQShareCallbackRunnable implements Runnable {

    final IdsLingdo.QQShareMessage qqShareMsg;
    final Activity activity;
    /**
     * QQShareResultHandler calls cb without a null check, so the callback must be non-null.
     */
    final IdsLingdo.CallBack cb;

    QQShareCallbackRunnable(IdsLingdo.QQShareMessage qqShareMsg, Activity activity, IdsLingdo.CallBack cb) {
        this.qqShareMsg = qqShareMsg;
        this.activity = activity;
        this.cb = cb;
    }

    @Override
    public final void run() {
        // The keys are the names the plugin reads, so keep them as written. Null message fields
        // are stored as null values. qqShareMsg itself is read without a check, and nothing here
        // catches an exception from a missing plugin.
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put("msg_type", qqShareMsg.msgType);
        extra.put("title", qqShareMsg.msgTitle);
        extra.put("summary", qqShareMsg.msgSummary);
        extra.put("targetUrl", qqShareMsg.msgTargetUrl);
        extra.put("msg_type", qqShareMsg.msgType);
        extra.put("imgUrl", qqShareMsg.msgImgUrl);
        extra.put("appName", qqShareMsg.msgAppName);
        extra.put("image", qqShareMsg.msgImage);
        extra.put("iamgeLocalPath", qqShareMsg.msgImgLocalPath);
        extra.put("share_to", qqShareMsg.shareTo);
        extra.put("game_player_id", qqShareMsg.gamePlayerId);
        extra.put("templetIdentifier", qqShareMsg.templetIdentifier);
        ((QQInterface) PluginManager.getDefault(null).findPlugin("qq")).sendQQShareMessage(activity, extra, new QQShareResultHandler(this));

    }
}
