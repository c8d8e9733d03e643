package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

/**
 * Maps a plugin login result onto the login listener. Nothing happens when no listener is set.
 */
final class LoginResultHandler implements PluginResultHandler {
    @Override
    public final void onHandlePluginResult(PluginResult result) {
        if (IdsLingdo.mLoginListener != null) {
            if (result.getStatus() == PluginResult.Status.CANCEL) {

                IdsLingdo.mLoginListener.onCancel();

            } else if (result.getStatus() == PluginResult.Status.WAIT) {

                // WAIT is reported as a logout.
                IdsLingdo.mLoginListener.onLogout();

            } else {

                // Any status other than CANCEL and WAIT reaches onFailed with code -1.
                IdsLingdo.mLoginListener.onFailed(-1, (String) result.getRawMessage());
            }
        }
    }
}
