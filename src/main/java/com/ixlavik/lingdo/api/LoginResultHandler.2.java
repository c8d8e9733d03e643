package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.json.data.JsonObjectData;
import com.ixlavik.lingdo.lib.common.UserInfo;

/**
 * Turns a plugin login result into a UserInfo for the listener given at construction.
 */
final class LoginResultHandler implements PluginResultHandler {
    final IdsLingdo.LoginListener callback;

    LoginResultHandler(IdsLingdo.LoginListener listener) {
        this.callback = listener;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        // On OK the raw message is cast to JsonObjectData. game_id, open_id and session_id are
        // read without a has() check, while the other keys are copied only when present, so
        // missing keys keep UserInfo's defaults.
        if (result.getStatus() == PluginResult.Status.OK) {
            JsonObjectData json = (JsonObjectData)result.getRawMessage();
            UserInfo info = new UserInfo();
            info.gameId = json.get("game_id").getString();
            info.openId = json.get("open_id").getString();
            info.sessionId = json.get("session_id").getString();
            if (json.has("has_mobile")) {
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

            this.callback.onSuccess(info);
        } else if (this.callback != null) {
            this.callback.onFailed(-1, result.getRawMessage().toString());
        }

    }
}
