package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.data.model.DataObject;
import com.ixlavik.lingdo.lib.common.UserInfo;

/**
 * The listener is passed in. Every status except OK goes to onFailed with code -1 and the raw
 * message as text.
 */
final class IdsLingdo$51 implements PluginResultHandler {
	final IdsLingdo.LoginListener val$callback;

	IdsLingdo$51(IdsLingdo.LoginListener paramLoginListener) {
		this.val$callback = paramLoginListener;
	}

	@Override
	public final void onHandlePluginResult(PluginResult paramPluginResult) {
		if (paramPluginResult.getStatus() == PluginResult.Status.OK) {
			Object localObject = paramPluginResult.getRawMessage();
			// An OK payload must be a DataObject, since this cast has no instanceof guard.
			localObject = (DataObject) localObject;
			UserInfo localUserInfo = new UserInfo();
			// game_id, open_id and session_id are required. The optional fields, playerId
			// included, are copied only when has() finds them.
			localUserInfo.gameId = ((DataObject) localObject).get("game_id").asString();
			localUserInfo.openId = ((DataObject) localObject).get("open_id").asString();
			localUserInfo.sessionId = ((DataObject) localObject).get("session_id").asString();
			if (((DataObject) localObject).has("has_mobile")) {
				localUserInfo.hasMobile = ((DataObject) localObject).get("has_mobile")
						.asInt();
			}
			if (((DataObject) localObject).has("has_card")) {
				localUserInfo.hasCard = ((DataObject) localObject).get("has_card").asInt();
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
				localUserInfo.avatarUrl = ((DataObject) localObject).get("avatar_url")
						.asString();
			}
			if (((DataObject) localObject).has("gender")) {
				localUserInfo.gender = ((DataObject) localObject).get("gender").asString();
			}
			if (((DataObject) localObject).has("playerId")) {
				localUserInfo.playerId = ((DataObject) localObject).get("playerId").asString();
			}
			this.val$callback.onSuccess(localUserInfo);
			return;
		} else if (this.val$callback != null) {
			this.val$callback.onFailed(-1, paramPluginResult.getRawMessage()
					.toString());
		}
	}
}
