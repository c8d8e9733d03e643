/*
 * Delivers login results to the static IdsLingdo.mLoginListener, read when each result arrives. OK
 * with a DataObject payload becomes a UserInfo for onSuccess, CANCEL calls onCancel, WAIT calls
 * onLogout, and other statuses call onFailed with code -1 and the payload cast to String.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.data.model.DataObject;
import com.ixlavik.lingdo.lib.common.UserInfo;

final class StaticLoginListenerHandler implements PluginResultHandler {
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    // With no listener set, the result is dropped; the unbraced if makes the whole status chain
    // depend on this check.
    if (IdsLingdo.mLoginListener != null)
      if (result.getStatus() == PluginResult.Status.OK) {
        Object rawMessage = result.getRawMessage();
        // An OK result whose payload is not a DataObject produces no callback at all.
        if (rawMessage instanceof DataObject) {
          DataObject dataObject = (DataObject) rawMessage;
          UserInfo userInfo = new UserInfo();
          userInfo.gameId = dataObject.get("game_id").asString();
          userInfo.openId = dataObject.get("open_id").asString();
          userInfo.sessionId = dataObject.get("session_id").asString();
          userInfo.gameId = dataObject.get("game_id").asString();
          // Unlike the three ids above, these fields are read only when present, so absent keys
          // leave them unset by this code.
          if (dataObject.has("has_mobile"))
            userInfo.hasMobile = dataObject.get("has_mobile").asInt(); 
          if (dataObject.has("has_card"))
            userInfo.hasCard = dataObject.get("has_card").asInt(); 
          if (dataObject.has("has_third_platform"))
            userInfo.hasThirdPlatform = dataObject.get("has_third_platform").asInt(); 
          if (dataObject.has("nick_name"))
            userInfo.nickName = dataObject.get("nick_name").asString(); 
          if (dataObject.has("avatar_url"))
            userInfo.avatarUrl = dataObject.get("avatar_url").asString(); 
          if (dataObject.has("gender"))
            userInfo.gender = dataObject.get("gender").asString(); 
          IdsLingdo.mLoginListener.onSuccess(userInfo);
        } 
      } else if (result.getStatus() == PluginResult.Status.CANCEL) {
        IdsLingdo.mLoginListener.onCancel();
      } else if (result.getStatus() == PluginResult.Status.WAIT) {
        IdsLingdo.mLoginListener.onLogout();
      } else {
        IdsLingdo.mLoginListener.onFailed(-1, (String) result.getRawMessage());
      }  
  }
}
