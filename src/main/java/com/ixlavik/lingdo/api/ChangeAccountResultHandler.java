/*
 * Hands the account-change result to the login listener stored in IdsLingdo.mLoginListener, which
 * is read when the result arrives; when that field is null the result is dropped. An OK result
 * becomes a UserInfo, CANCEL maps to onCancel, WAIT to onLogout, and any other status to onFailed
 * with code -1.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.data.model.DataObject;
import com.ixlavik.lingdo.lib.common.UserInfo;

class ChangeAccountResultHandler implements PluginResultHandler {
	final ChangeAccountRunnable runnable;

	ChangeAccountResultHandler(ChangeAccountRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		if (IdsLingdo.mLoginListener != null) {
			if (result.getStatus() == PluginResult.Status.OK) {
				Object rawMessage = result.getRawMessage();
				// An OK result whose raw message is not a DataObject reaches no listener method.
				if ((rawMessage instanceof DataObject)) {
					rawMessage = (DataObject) rawMessage;
					UserInfo userInfo = new UserInfo();
					// game_id, open_id and session_id are read without a has check, so the result
					// must carry them. Each optional key below is copied only when present; a
					// missing one leaves the UserInfo default.
					userInfo.gameId = ((DataObject) rawMessage).get("game_id")
							.asString();
					userInfo.openId = ((DataObject) rawMessage).get("open_id")
							.asString();
					userInfo.sessionId = ((DataObject) rawMessage)
							.get("session_id").asString();
					if (((DataObject) rawMessage).has("has_mobile")) {
						userInfo.hasMobile = ((DataObject) rawMessage)
								.get("has_mobile").asInt();
					}
					if (((DataObject) rawMessage).has("has_card")) {
						userInfo.hasCard = ((DataObject) rawMessage)
								.get("has_card").asInt();
					}
					if (((DataObject) rawMessage).has("has_third_platform")) {
						userInfo.hasThirdPlatform = ((DataObject) rawMessage)
								.get("has_third_platform").asInt();
					}
					if (((DataObject) rawMessage).has("nick_name")) {
						userInfo.nickName = ((DataObject) rawMessage)
								.get("nick_name").asString();
					}
					if (((DataObject) rawMessage).has("avatar_url")) {
						userInfo.avatarUrl = ((DataObject) rawMessage)
								.get("avatar_url").asString();
					}
					if (((DataObject) rawMessage).has("gender")) {
						userInfo.gender = ((DataObject) rawMessage)
								.get("gender").asString();
					}
					// playerId is copied here, which StaticLoginListenerHandler does not read.
					if (((DataObject) rawMessage).has("playerId")) {
						userInfo.playerId = ((DataObject) rawMessage).get(
								"playerId").asString();
					}
					IdsLingdo.mLoginListener.onSuccess(userInfo);
				}
			} else if (result.getStatus() == PluginResult.Status.CANCEL) {
				IdsLingdo.mLoginListener.onCancel();
			} else if (result.getStatus() == PluginResult.Status.WAIT) {
				IdsLingdo.mLoginListener.onLogout();
			} else {
				// The cast expects the failure's raw message to be a String or null; any other
				// type throws ClassCastException here.
				IdsLingdo.mLoginListener.onFailed(-1,
						(String) result.getRawMessage());
			}
		}
	}
}
