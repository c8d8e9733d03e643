package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.data.model.DataObject;
import com.ixlavik.lingdo.lib.common.UserInfo;

/**
 * Fills UserInfo from the plugin payload and reports to the static IdsLingdo.mLoginListener. With
 * no listener set, every result is dropped.
 */
class IdsLingdo$5$1 implements PluginResultHandler {
	final IdsLingdo$5 this$0;

	IdsLingdo$5$1(IdsLingdo$5 outer) {
		this.this$0 = outer;
	}

	@Override
	public void onHandlePluginResult(PluginResult paramAnonymousPluginResult) {
		if (IdsLingdo.mLoginListener != null) {
			if (paramAnonymousPluginResult.getStatus() == PluginResult.Status.OK) {
				Object localObject = paramAnonymousPluginResult.getRawMessage();
				// An OK result with a payload that is not a DataObject produces no callback.
				if ((localObject instanceof DataObject)) {
					localObject = (DataObject) localObject;
					UserInfo localUserInfo = new UserInfo();
					// The three id fields are read without has() checks. The optional fields below
					// keep UserInfo defaults when missing.
					localUserInfo.gameId = ((DataObject) localObject).get("game_id")
							.asString();
					localUserInfo.openId = ((DataObject) localObject).get("open_id")
							.asString();
					localUserInfo.sessionId = ((DataObject) localObject)
							.get("session_id").asString();
					if (((DataObject) localObject).has("has_mobile")) {
						localUserInfo.hasMobile = ((DataObject) localObject)
								.get("has_mobile").asInt();
					}
					if (((DataObject) localObject).has("has_card")) {
						localUserInfo.hasCard = ((DataObject) localObject)
								.get("has_card").asInt();
					}
					if (((DataObject) localObject).has("has_third_platform")) {
						localUserInfo.hasThirdPlatform = ((DataObject) localObject)
								.get("has_third_platform").asInt();
					}
					if (((DataObject) localObject).has("nick_name")) {
						localUserInfo.nickName = ((DataObject) localObject)
								.get("nick_name").asString();
					}
					if (((DataObject) localObject).has("avatar_url")) {
						localUserInfo.avatarUrl = ((DataObject) localObject)
								.get("avatar_url").asString();
					}
					if (((DataObject) localObject).has("gender")) {
						localUserInfo.gender = ((DataObject) localObject)
								.get("gender").asString();
					}
					// playerId is copied here, which IdsLingdo$42 does not read.
					if (((DataObject) localObject).has("playerId")) {
						localUserInfo.playerId = ((DataObject) localObject).get(
								"playerId").asString();
					}
					IdsLingdo.mLoginListener.onSuccess(localUserInfo);
				}
			} else if (paramAnonymousPluginResult.getStatus() == PluginResult.Status.CANCEL) {
				IdsLingdo.mLoginListener.onCancel();
			} else if (paramAnonymousPluginResult.getStatus() == PluginResult.Status.WAIT) {
				IdsLingdo.mLoginListener.onLogout();
			} else {
				// Other statuses assume a String payload and always use error code -1.
				IdsLingdo.mLoginListener.onFailed(-1,
						(String) paramAnonymousPluginResult.getRawMessage());
			}
		}
	}
}
