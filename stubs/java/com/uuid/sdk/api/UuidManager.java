package com.uuid.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.udid.sdk.api.UdidManager;

/**
 * Stand-in for the uuid SDK (not served by any registry), the same device-id SDK under its newer
 * name: called members only. The id is the device-id SDK's, answered on the main thread.
 */
public final class UuidManager {

    private static final UuidManager INSTANCE = new UuidManager();

    public static UuidManager getInstance() {
        return INSTANCE;
    }

    private UuidManager() {
    }

    public Request newRequest() {
        return new Request();
    }

    /** Whether the phone-state permission the SDK may ask for is granted. */
    public boolean isPermissionGranted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** No request is ever pending here, so there is nothing to resume. */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }

    /** One request for the id. */
    public static final class Request {
        private UuidCallback callback;

        public Request setGameId(String gameId) {
            return this;
        }

        public Request setAccessToken(String accessToken) {
            return this;
        }

        public Request setRequestPermission(boolean request) {
            return this;
        }

        public Request setCallback(UuidCallback callback) {
            this.callback = callback;
            return this;
        }

        public void request(final Activity activity) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(UdidManager.getUdid(activity));
                    }
                }
            });
        }
    }
}
