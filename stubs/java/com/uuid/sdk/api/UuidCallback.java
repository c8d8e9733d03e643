package com.uuid.sdk.api;

/**
 * Stand-in for the uuid SDK's result callback (the SDK is not served by any registry): called
 * members only.
 */
public interface UuidCallback {
    void onSuccess(String uuid);

    void onFailed(String error);
}
