package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/*
 * Stand-in for the push service client (XG push, not served by any registry): called members only.
 * The push service itself is a host outside this machine. Registration gives the device a token
 * and answers the callback and, as the service does, the app's push receiver (a feedback
 * broadcast of kind "register"); the account and tags bound to the device are kept here.
 */
public final class XGPushManager {

    private static String token;
    private static String account;
    private static final Set<String> tags = new LinkedHashSet<>();

    private XGPushManager() {
    }

    public static void bindAccount(Context context, String account) {
        XGPushManager.account = account;
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
        context.sendBroadcast(feedback(context, XGPushBaseReceiver.KIND_SET_TAG).putExtra("tagName", tag));
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
        context.sendBroadcast(feedback(context, XGPushBaseReceiver.KIND_REGISTER).putExtra("token", token));
    }

    private static Intent feedback(Context context, String kind) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_KIND, kind);
    }
}
