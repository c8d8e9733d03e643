package com.tencent.android.tpush;

import android.content.Intent;

/*
 * Stand-in for the push service client (XG push, not served by any registry): called members only.
 * The push service is a host outside this machine; what it delivers reaches the app as a
 * broadcast, and the receiver hands each kind on to the matching callback.
 */
public class XGPushClickedResult {

    private final long actionType;
    private final String customContent;

    XGPushClickedResult(Intent intent) {
        actionType = intent.getLongExtra("actionType", 0L);
        customContent = intent.getStringExtra("custom_content");
    }

    /** 0 opened, 2 cleared. */
    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{actionType=" + actionType + ", custom=" + customContent + "}";
    }
}
