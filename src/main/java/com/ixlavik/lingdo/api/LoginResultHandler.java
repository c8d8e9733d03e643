/*
 * Parses the login plugin's JSON payload into a UserInfo and routes each result status to one
 * LoginListener method.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.json.data.JsonObjectData;
import com.ixlavik.lingdo.lib.common.UserInfo;

/**
 * Maps a plugin login result onto the login listener: the one given at construction, else
 * IdsLingdo's. An OK result becomes a UserInfo. Nothing happens when no listener is set.
 */
final class LoginResultHandler implements PluginResultHandler {
    /**
     * The listener is fixed at construction. When it is null, the handler falls back to
     * IdsLingdo.mLoginListener each time a result arrives.
     */
    final IdsLingdo.LoginListener callback;

    LoginResultHandler() {
        this(null);
    }

    /**
     * Passing null here acts the same as the no-argument constructor.
     */
    LoginResultHandler(IdsLingdo.LoginListener listener) {
        this.callback = listener;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        // The static listener is read on every call, not captured when the handler is built, so
        // replacing IdsLingdo.mLoginListener later changes where later results go.
        IdsLingdo.LoginListener listener = callback != null ? callback : IdsLingdo.mLoginListener;
        if (listener != null) {
            if (result.getStatus() == PluginResult.Status.OK) {
                // An OK result must carry a JsonObjectData. game_id, open_id and session_id are
                // read without a has check, unlike the fields below, which keep UserInfo's
                // defaults when they are absent.
                JsonObjectData json = (JsonObjectData)result.getRawMessage();
                UserInfo info = new UserInfo();
                info.gameId = json.get("game_id").getString();
                info.openId = json.get("open_id").getString();
                info.sessionId = json.get("session_id").getString();
                if (json.has("has_mobile")) {
                    // Example: a payload with has_mobile 1 and no has_card sets hasMobile to 1 and
                    // leaves hasCard at its default.
                    info.hasMobile = json.get("has_mobile").getInt();
                }

                if (json.has("has_card")) {
                    info.hasCard = json.get("has_card").getInt();
                }

                if (json.has("has_third_platform")) {
                    info.hasThirdPlatform = json.get("has_third_platform").getInt();
                }

                if (json.has("nick_name")) {
                    info.nickName = json.get("nick_name").getString();
                }

                if (json.has("avatar_url")) {
                    info.avatarUrl = json.get("avatar_url").getString();
                }

                if (json.has("gender")) {
                    info.gender = json.get("gender").getString();
                }

                if (json.has("playerId")) {
                    // This key is read as camel-case "playerId", while the other keys are snake
                    // case.
                    info.playerId = json.get("playerId").getString();
                }

                listener.onSuccess(info);
            } else if (result.getStatus() == PluginResult.Status.CANCEL) {

                listener.onCancel();

            } else if (result.getStatus() == PluginResult.Status.WAIT) {

                // A WAIT status is reported to the listener as a logout, not as a failure.
                listener.onLogout();

            } else {

                // Any status other than OK, CANCEL and WAIT reaches onFailed with code -1.
                listener.onFailed(-1, (String) result.getRawMessage());
            }
        }
    }
}
