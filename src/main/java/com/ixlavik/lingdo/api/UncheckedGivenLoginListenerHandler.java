/*
 * Reports a login result to the given LoginListener the way GivenLoginListenerHandler does, but
 * casts the OK raw message to DataObject without an instanceof test. An OK result must therefore
 * carry a DataObject, or the cast throws ClassCastException. Non-OK statuses go to onFailed with
 * code -1 and the raw message's text.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.data.model.DataObject;
import com.ixlavik.lingdo.lib.common.UserInfo;

final class UncheckedGivenLoginListenerHandler implements PluginResultHandler {
	final IdsLingdo.LoginListener callback;

	UncheckedGivenLoginListenerHandler(IdsLingdo.LoginListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onHandlePluginResult(PluginResult result) {
		if (result.getStatus() == PluginResult.Status.OK) {
			Object rawMessage = result.getRawMessage();
			rawMessage = (DataObject) rawMessage;
			UserInfo userInfo = new UserInfo();
			// The three ids have no has check and must be present; the later keys are copied only
			// when has reports them.
			userInfo.gameId = ((DataObject) rawMessage).get("game_id").asString();
			userInfo.openId = ((DataObject) rawMessage).get("open_id").asString();
			userInfo.sessionId = ((DataObject) rawMessage).get("session_id").asString();
			if (((DataObject) rawMessage).has("has_mobile")) {
				userInfo.hasMobile = ((DataObject) rawMessage).get("has_mobile")
						.asInt();
			}
			if (((DataObject) rawMessage).has("has_card")) {
				userInfo.hasCard = ((DataObject) rawMessage).get("has_card").asInt();
			}
			if (((DataObject) rawMessage).has("has_third_platform")) {
				userInfo.hasThirdPlatform = ((DataObject) rawMessage).get(
						"has_third_platform").asInt();
			}
			if (((DataObject) rawMessage).has("nick_name")) {
				userInfo.nickName = ((DataObject) rawMessage).get("nick_name")
						.asString();
			}
			if (((DataObject) rawMessage).has("avatar_url")) {
				userInfo.avatarUrl = ((DataObject) rawMessage).get("avatar_url")
						.asString();
			}
			if (((DataObject) rawMessage).has("gender")) {
				userInfo.gender = ((DataObject) rawMessage).get("gender").asString();
			}
			if (((DataObject) rawMessage).has("playerId")) {
				userInfo.playerId = ((DataObject) rawMessage).get("playerId").asString();
			}
			// The null check on callback covers only the failure branch, so callback must be set
			// for an OK result.
			this.callback.onSuccess(userInfo);
			return;
		} else if (this.callback != null) {
			this.callback.onFailed(-1, result.getRawMessage()
					.toString());
		}
	}
}
