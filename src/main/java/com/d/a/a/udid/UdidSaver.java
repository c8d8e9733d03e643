/*
 * Final step for every id source. It caches the id in preferences under first_udid, which
 * fetchUdid checks first on later calls. When storage is mounted and both storage permissions are
 * granted, it also writes the id to the per-game file. It then reports a UdidResult to the
 * listener; a failure becomes an error result that still carries the original callback.
 */
package com.d.a.a.udid;

import android.content.Context;
import android.util.Log;

import com.device.id.sdk.UdidCallback;
import com.device.id.sdk.util.PrefUtil;

final class UdidSaver implements UdidCallback {
    private String udidFilePath;
    private UdidResultListener listener = null;
    private UdidCallback callback = null;
    private Context context = null;
    
    UdidSaver(Context context, String path, UdidResultListener callback, UdidCallback callbackUdidResult) {
        this.context = context;
        this.udidFilePath = path;
        this.listener = callback;
        this.callback = callbackUdidResult;
    }
    
    @Override
    public final void onFailed(String msg) {
        // With a null listener, results are dropped without notice.
        if (listener != null) {
            listener.onResult(new UdidResult().withError(msg, callback));
        }
    }

    @Override
    public final void onSuccess(String userId) {
        try {
            PrefUtil.put(context, "first_udid", userId);
            if (UdidUtil.isSdCardMounted()
                    && UdidUtil.hasStoragePermissions(context)) {
                UdidUtil.writeFile(context, userId, udidFilePath);
            }
            Log.e("ConfigUDIDUtil", "newUdidSecureFilePath ==> " + udidFilePath);
        } catch (Exception e) {
            Log.e("ConfigUDIDUtil", "getNudid:" + e.getMessage());
            if (listener != null) {
                listener.onResult(new UdidResult().withError("failure", callback));
            }
            // Returning here stops the listener from also getting a success result after the error
            // result.
            return;
        }
        if (listener != null) {
            listener.onResult(new UdidResult(userId, callback));
        }
    }
}
