package com.device.id.sdk;

/**
 * Stand-in for the device-id SDK's result callback (the SDK is not served by any registry):
 * called members only.
 */
public interface UdidCallback {
    void onSuccess(String udid);

    void onFailed(String msg);
}
