package com.tencent.android.tpush;

import android.content.Intent;

/*
 * Stand-in for the push service client (XG push, not served by any registry): called members only.
 * The push service is a host outside this machine; what it delivers reaches the app as a
 * broadcast, and the receiver hands each kind on to the matching callback.
 */
public class XGPushRegisterResult {

    private final String token;

    XGPushRegisterResult(Intent intent) {
        token = intent.getStringExtra("token");
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult{token=" + token + "}";
    }
}
