/*
 * Handles callbacks from the push library's base receiver. Most callbacks only turn a result code
 * or message into a log line. The click callback reads a "goto" URI from the message's custom
 * JSON. When that URI uses the "idsxms" scheme, its host picks a game, home or news activity to
 * start. The callbacks share no state, and each handles its input on its own.
 */
package com.talvetro.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talvetro.activity.GameActivity;
import com.talvetro.activity.HomeActivity;
import com.talvetro.activity.NewsActivity;
import com.talvetro.baselibrary.util.Logger;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽消息
 */

public class MessageReceiver extends XGPushBaseReceiver {
    @Override
    public void onNotifactionShowedResult(Context context,
            XGPushShowedResult notifiShowedRlt) {
        Logger.debug("onNotifactionShowedResult");
        // Both null checks return before any getter runs, so a missing context or result is
        // ignored silently.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        // Copies the shown result's id, title, content, action type and target activity into a
        // NotificationInfo, stamped with the current local time formatted down to seconds.
        NotificationInfo notification = new NotificationInfo();
        notification.setMsgId(notifiShowedRlt.getMsgId());
        notification.setTitle(notifiShowedRlt.getTitle());
        notification.setContent(notifiShowedRlt.getContent());
        notification.setActionType(notifiShowedRlt.getNotificationActionType());
        notification.setActivity(notifiShowedRlt.getActivity());
        notification.setTime(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        Logger.debug("notifiShowedRlt = " + notifiShowedRlt.toString());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Logger.debug("onUnregisterResult");
        if (context == null) {
            return;
        }
        String text = "";
        // Error code 0 means success; any other value is appended to the failure text so the log
        // shows the exact code.
        if (errorCode == 0) {
            text = ("反注册成功");
        } else {
            text = ("反注册失败" + errorCode);
        }
        Logger.debug(text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Logger.debug("onSetTagResult");
        if (context == null) {
            return;
        }
        String text = "";
        // The tag name is wrapped in literal double quotes so its boundaries are visible in the
        // log line.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Logger.debug("text : " + text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Logger.debug("onDeleteTagResult");
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Logger.debug(text);
    }

    @Override
    public void onNotifactionClickedResult(Context context,
            XGPushClickedResult message) {
        Logger.debug("onNotifactionClickedResult");
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action type 0 is logged as opened and 2 as cleared; any other value leaves text empty,
        // and the routing below runs whatever the action type is.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = ("通知被打开 :" + message);
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = ("通知被清除 :" + message);
        }
        String customContent = message.getCustomContent();
        Logger.debug("customContent = " + customContent);
        try {
            // Malformed custom content throws here, and the broad catch below only prints the
            // stack trace, so no activity is started.
            JSONObject jsonObject = new JSONObject(customContent);
            if (!jsonObject.isNull("goto")) {
                String jumpUrl = jsonObject.getString("goto");
                Logger.debug("jumpUrl = " + jumpUrl);
                Uri uri = Uri.parse(jumpUrl);
                String scheme = uri.getScheme();
                Logger.debug(scheme);
                // Only URIs whose scheme is exactly "idsxms" are routed; TextUtils.equals also
                // accepts a null scheme without throwing.
                if (TextUtils.equals("idsxms", scheme)){
                    String jumpHost = uri.getHost();
                    Logger.debug("jumpHost = " + jumpHost);
                    Intent intent = new Intent();
                    // NEW_TASK is needed because the receiver's context is not an Activity, and
                    // starting an activity from it without this flag fails.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The full URI travels as the intent's data, along with a "type" extra of
                    // "notice", for whichever activity is chosen below.
                    intent.setData(uri);
                    intent.putExtra("type", "notice");
                    if (TextUtils.equals("detail",jumpHost)){
                        //游戏详情
                        intent.setClass(context,GameActivity.class);
                        context.startActivity(intent);
                    }else if (TextUtils.equals("quote",jumpHost)){
                        //首页
                        intent.setClass(context,HomeActivity.class);
                        context.startActivity(intent);
                    }else if (TextUtils.equals("sysmsg",jumpHost)){
                        //系统通知
                        intent.setClass(context,NewsActivity.class);
                        context.startActivity(intent);
                    }else {
                        //未处理的host
                        Logger.debug(jumpHost);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The opened or cleared text is logged last, after any activity has been started.
        Logger.debug(text);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        Logger.debug("onRegisterResult");
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Only a zero error code counts as success, and only then is the token read from the
        // registration result.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Logger.debug(text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Logger.debug("onTextMessage");
        String text = ("收到消息:" + message.toString());
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Null or empty custom content skips JSON parsing, so only a non-empty payload can throw
        // the JSONException caught below.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // 读取自定义的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Logger.debug("get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.debug(text);
    }


}
