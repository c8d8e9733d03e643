/*
 * Builds a share request map from a QQShareMessage, with the same keys as QQShareCallbackRunnable,
 * and sends it through the "qq" plugin using the two-argument sendQQShareMessage overload, which
 * takes only the activity and the map.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.QQInterface;

import java.util.HashMap;

final class QQShareMessageRunnable implements Runnable {

    final IdsLingdo.QQShareMessage qqShareMsg;
    final Activity activity;

    QQShareMessageRunnable(IdsLingdo.QQShareMessage qqShareMsg, Activity activity) {
        this.qqShareMsg = qqShareMsg;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 没有result 回调
        HashMap<String, Object> extra = new HashMap<String, Object>();
        // The keys are the names the plugin reads, so keep them as written. Null message fields
        // are stored as null values. qqShareMsg is read without a check, and nothing here catches
        // an exception from a missing plugin.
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
        ((QQInterface) PluginManager.getDefault(null).findPlugin("qq")).sendQQShareMessage(activity, extra);

    }
}
