/*
 * Reports login status changes to the shared IdsLingdo.mLoginListener when one is set. CANCEL
 * calls onCancel, and ERROR calls onFailed with code -1 and the raw message. Every other status,
 * OK included, calls onLogout.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class LoginStatusHandler implements PluginResultHandler {
    LoginStatusHandler() {
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        if (IdsLingdo.mLoginListener != null) {
            if (result.getStatus() == PluginResult.Status.CANCEL) {
                IdsLingdo.mLoginListener.onCancel();
            } else if (result.getStatus() == PluginResult.Status.ERROR) {
                IdsLingdo.mLoginListener.onFailed(-1, (String)result.getRawMessage());
            } else {
                IdsLingdo.mLoginListener.onLogout();
            }
        }

    }
}
