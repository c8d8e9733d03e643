package com.udid.sdk.api;

/**
 * Stand-in for the device-id SDK's result callback (the SDK is not served by any registry):
 * called members only.
 */
public interface FileUtils {
    void onSuccess(String udid);

    void onFailed(String errorMsg);
}
