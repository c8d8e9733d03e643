/*
 * Turns the charge plugin's result into calls on the listener held by the ChargeRunnable that
 * created this handler. The result status picks exactly one listener method. When that listener is
 * null, nothing is reported.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class ChargeResultHandler implements PluginResultHandler {
    final ChargeRunnable outer;

    ChargeResultHandler(ChargeRunnable runnable) {
        this.outer = runnable;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        PluginResult.Status status = result.getStatus();
        // On OK, the raw message is cast to String and passed along with the map's "extral_info"
        // value. That value is null when the key is absent from the map.
        if (status == PluginResult.Status.OK) {
            if (this.outer.listener != null) {
                String extraInfo = (String)this.outer.map.get("extral_info");
                this.outer.listener.onSuccess((String)result.getRawMessage(), extraInfo);
            }
        } else if (status == PluginResult.Status.CANCEL) {
            if (this.outer.listener != null) {
                this.outer.listener.onCancel();
            }
        } else if (status == PluginResult.Status.TOKEN_EXIPRED) {
            if (this.outer.listener != null) {
                this.outer.listener.onFailed(1001, "token expired");
            }
        } else if (this.outer.listener != null) {
            this.outer.listener.onFailed(-1, "pay failed");
        }

    }
}
