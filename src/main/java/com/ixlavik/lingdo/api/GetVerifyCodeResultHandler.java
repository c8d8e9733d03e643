/*
 * Relays the plugin's verify-code result to the runnable's callback. On OK the raw payload goes
 * out as a Bitmap with code 0; on any other status the payload goes out as is with code 1.
 */
package com.ixlavik.lingdo.api;

import android.graphics.Bitmap;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class GetVerifyCodeResultHandler implements PluginResultHandler {

    final GetVerifyCodeRunnable runnable;

    GetVerifyCodeResultHandler(GetVerifyCodeRunnable run) {
        runnable = run;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (PluginResult.Status.OK == result.getStatus()) {
            // If the OK payload is not a Bitmap, this cast throws ClassCastException inside the
            // plugin's callback path.
            Bitmap bitmap = (Bitmap) result.getRawMessage();
            runnable.cb.onReslut(0, bitmap);
        } else {
            // On failure the raw payload is passed through uncast, whatever type it is.
            runnable.cb.onReslut(1, result.getRawMessage());
        }
    }
}
