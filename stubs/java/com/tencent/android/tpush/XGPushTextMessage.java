package com.tencent.android.tpush;

import android.content.Intent;

/*
 * Stand-in for the push service client (XG push, not served by any registry): called members only.
 * The push service is a host outside this machine; what it delivers reaches the app as a
 * broadcast, and the receiver hands each kind on to the matching callback.
 */
public class XGPushTextMessage {

    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("custom_content");
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage{title=" + title + ", content=" + content + ", custom=" + customContent + "}";
    }
}
