/*
 * Reports a login result to the LoginListener given at construction rather than the stored one. An
 * OK result carrying a DataObject is copied into a UserInfo and passed to onSuccess. Any non-OK
 * status, cancel included, goes to onFailed with code -1 and the raw message's text.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.data.model.DataObject;
import com.ixlavik.lingdo.lib.common.UserInfo;

final class GivenLoginListenerHandler implements PluginResultHandler {
	final IdsLingdo.LoginListener callback;

	GivenLoginListenerHandler(IdsLingdo.LoginListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onHandlePluginResult(PluginResult result) {
		if (result.getStatus() == PluginResult.Status.OK) {
			Object rawMessage = result.getRawMessage();
			// An OK result whose raw message is not a DataObject calls nothing.
			if ((rawMessage instanceof DataObject)) {
				rawMessage = (DataObject) rawMessage;
				UserInfo userInfo = new UserInfo();
				// The three ids are read with no has check and so must be present. Each later key
				// is copied only when has reports it, so a missing nick_name, for example, leaves
				// the UserInfo default.
				userInfo.gameId = ((DataObject) rawMessage).get("game_id").asString();
				userInfo.openId = ((DataObject) rawMessage).get("open_id").asString();
				userInfo.sessionId = ((DataObject) rawMessage).get("session_id")
						.asString();
				if (((DataObject) rawMessage).has("has_mobile")) {
					userInfo.hasMobile = ((DataObject) rawMessage).get("has_mobile")
							.asInt();
				}
				if (((DataObject) rawMessage).has("has_card")) {
					userInfo.hasCard = ((DataObject) rawMessage).get("has_card")
							.asInt();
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
					userInfo.avatarUrl = ((DataObject) rawMessage)
							.get("avatar_url").asString();
				}
				if (((DataObject) rawMessage).has("gender")) {
					userInfo.gender = ((DataObject) rawMessage).get("gender").asString();
				}
				if (((DataObject) rawMessage).has("playerId")) {
					userInfo.playerId = ((DataObject) rawMessage).get("playerId")
							.asString();
				}
				// Only the failure branch checks callback for null; this call has no such check.
				this.callback.onSuccess(userInfo);
			}
		} else if (this.callback != null) {
			this.callback.onFailed(-1, result.getRawMessage()
					.toString());
		}
	}
}
