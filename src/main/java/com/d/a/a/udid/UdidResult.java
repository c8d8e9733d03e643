package com.d.a.a.udid;

import com.device.id.sdk.UdidCallback;

/**
 * What UdidUtil.fetchUdid resolved: the id, or the error when it could not be kept, with the
 * caller's callback handed along.
 */
public final class UdidResult {
    public String udid;
    public String error;
    public UdidCallback callback;

    public UdidResult() {
    }

    public UdidResult(String udid, UdidCallback callback) {
        this.udid = udid;
        this.callback = callback;
    }

    public UdidResult withError(String error, UdidCallback callback) {
        this.error = error;
        this.callback = callback;
        return this;
    }
}
