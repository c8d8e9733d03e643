package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.data.model.DataObject;
import com.ixlavik.lingdo.lib.common.UserInfo;

/**
 * The listener is passed in rather than static. CANCEL and WAIT are not told apart: both go to
 * onFailed with code -1.
 */
final class IdsLingdo$50 implements PluginResultHandler {
	final IdsLingdo.LoginListener val$callback;

	IdsLingdo$50(IdsLingdo.LoginListener paramLoginListener) {
		this.val$callback = paramLoginListener;
	}

	@Override
	public final void onHandlePluginResult(PluginResult paramPluginResult) {
		if (paramPluginResult.getStatus() == PluginResult.Status.OK) {
			Object localObject = paramPluginResult.getRawMessage();
			// An OK payload that is not a DataObject produces no callback.
			if ((localObject instanceof DataObject)) {
				localObject = (DataObject) localObject;
				UserInfo localUserInfo = new UserInfo();
				// The ids are read without has() checks. Optional fields, playerId included, keep
				// UserInfo defaults when absent.
				localUserInfo.gameId = ((DataObject) localObject).get("game_id").asString();
				localUserInfo.openId = ((DataObject) localObject).get("open_id").asString();
				localUserInfo.sessionId = ((DataObject) localObject).get("session_id")
						.asString();
				if (((DataObject) localObject).has("has_mobile")) {
					localUserInfo.hasMobile = ((DataObject) localObject).get("has_mobile")
							.asInt();
				}
				if (((DataObject) localObject).has("has_card")) {
					localUserInfo.hasCard = ((DataObject) localObject).get("has_card")
							.asInt();
				}
				if (((DataObject) localObject).has("has_third_platform")) {
					localUserInfo.hasThirdPlatform = ((DataObject) localObject).get(
							"has_third_platform").asInt();
				}
				if (((DataObject) localObject).has("nick_name")) {
					localUserInfo.nickName = ((DataObject) localObject).get("nick_name")
							.asString();
				}
				if (((DataObject) localObject).has("avatar_url")) {
					localUserInfo.avatarUrl = ((DataObject) localObject)
							.get("avatar_url").asString();
				}
				if (((DataObject) localObject).has("gender")) {
					localUserInfo.gender = ((DataObject) localObject).get("gender").asString();
				}
				if (((DataObject) localObject).has("playerId")) {
					localUserInfo.playerId = ((DataObject) localObject).get("playerId")
							.asString();
				}
				this.val$callback.onSuccess(localUserInfo);
			}
		} else if (this.val$callback != null) {
			// The failure text is the raw message's toString, so any payload type is accepted
			// here.
			this.val$callback.onFailed(-1, paramPluginResult.getRawMessage()
					.toString());
		}
	}
}
