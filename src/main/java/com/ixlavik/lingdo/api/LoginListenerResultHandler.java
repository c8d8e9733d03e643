/*
 * Reports a login plugin result to the shared static IdsLingdo.mLoginListener. The listener is
 * read when the result arrives, so whichever listener is set then is notified, and nothing happens
 * while it is null. An OK result whose raw message is a JsonObjectData is copied into a new
 * UserInfo. CANCEL, WAIT and every other status map to onCancel, onLogout and onFailed.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.json.data.JsonObjectData;
import com.ixlavik.lingdo.lib.common.UserInfo;

class LoginListenerResultHandler implements PluginResultHandler {
    final LoginTask outer;

    LoginListenerResultHandler(LoginTask task) {
        this.outer = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (IdsLingdo.mLoginListener != null) {
            if (result.getStatus() == PluginResult.Status.OK) {
                Object rawMessage = result.getRawMessage();
                // An OK result whose raw message is not a JsonObjectData reaches no listener
                // method at all.
                if (rawMessage instanceof JsonObjectData) {
                    JsonObjectData json = (JsonObjectData)rawMessage;
                    UserInfo info = new UserInfo();
                    // game_id, open_id and session_id are read without a has check. The keys after
                    // them are copied only when present, so an absent key leaves that UserInfo
                    // field at its default.
                    info.gameId = json.get("game_id").getString();
                    info.openId = json.get("open_id").getString();
                    info.sessionId = json.get("session_id").getString();
                    if (json.has("has_mobile")) {
                        // has_mobile, has_card and has_third_platform are read as ints, while the
                        // remaining optional keys are read as strings.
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
                        info.playerId = json.get("playerId").getString();
                    }

                    IdsLingdo.mLoginListener.onSuccess(info);
                }
            } else if (result.getStatus() == PluginResult.Status.CANCEL) {
                IdsLingdo.mLoginListener.onCancel();
            } else if (result.getStatus() == PluginResult.Status.WAIT) {
                // WAIT is reported through onLogout rather than onFailed.
                IdsLingdo.mLoginListener.onLogout();
            } else {
                // Any status other than OK, CANCEL and WAIT, ERROR included, gives code -1 with
                // the raw message cast to String.
                IdsLingdo.mLoginListener.onFailed(-1, (String)result.getRawMessage());
            }
        }

    }
}
