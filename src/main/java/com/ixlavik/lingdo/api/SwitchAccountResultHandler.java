/*
 * Handles the result of an account switch started by SwitchAccountRunnable and reports it to the
 * shared IdsLingdo.mLoginListener. Nothing happens while that listener is null. On OK with a
 * UnifyUserInfo raw message, it builds a UserInfo from the game, session and account parts and
 * calls onSuccess. CANCEL calls onCancel and ERROR calls onFailed with code -1. Any other status,
 * WAIT included, calls onLogout, the same mapping UnifyLoginResultHandler uses.
 */
package com.ixlavik.lingdo.api;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.common.UnifyUserInfo;
import com.ixlavik.lingdo.lib.common.UserInfo;

class SwitchAccountResultHandler implements PluginResultHandler {
    final SwitchAccountRunnable outer;

    SwitchAccountResultHandler(SwitchAccountRunnable runnable) {
        this.outer = runnable;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (IdsLingdo.mLoginListener != null) {
            if (result.getStatus() == PluginResult.Status.OK) {
                Object rawMessage = result.getRawMessage();
                // An OK result carrying any other type of raw message reaches no listener method.
                if (rawMessage instanceof UnifyUserInfo) {
                    UnifyUserInfo unifyInfo = (UnifyUserInfo)rawMessage;
                    UserInfo info = new UserInfo();
                    // gameId, openId and sessionId are assigned unconditionally from the unify
                    // info. The account fields below are guarded instead.
                    info.gameId = unifyInfo.getGame_info().getGame_id();
                    info.openId = unifyInfo.getOpenId();
                    info.sessionId = unifyInfo.getSessionId();
                    // Empty account fields leave UserInfo defaults; a bound mobile sets hasMobile.
                    if (!TextUtils.isEmpty(unifyInfo.account_info.getMobile())) {
                        info.hasMobile = 1;
                    }

                    if (!TextUtils.isEmpty(unifyInfo.account_info.getBind())) {
                        // hasBind takes the bind string itself. The mobile number is never copied,
                        // only whether it is present.
                        info.hasBind = unifyInfo.account_info.getBind();
                    }

                    if (!TextUtils.isEmpty(unifyInfo.account_info.getNick_name())) {
                        info.nickName = unifyInfo.account_info.getNick_name();
                    }

                    if (!TextUtils.isEmpty(unifyInfo.account_info.getAvatar_url())) {
                        info.avatarUrl = unifyInfo.account_info.getAvatar_url();
                    }

                    if (!TextUtils.isEmpty(unifyInfo.account_info.getGender())) {
                        info.gender = unifyInfo.account_info.getGender();
                    }

                    if (!TextUtils.isEmpty(unifyInfo.account_info.getPlayer_id())) {
                        info.playerId = unifyInfo.account_info.getPlayer_id();
                    }

                    Log.e(IdsLingdo.TAG, "loign success");
                    IdsLingdo.mLoginListener.onSuccess(info);
                }
            } else if (result.getStatus() == PluginResult.Status.CANCEL) {
                IdsLingdo.mLoginListener.onCancel();
            } else if (result.getStatus() == PluginResult.Status.ERROR) {
                // The ERROR raw message is cast to String to serve as the failure text.
                IdsLingdo.mLoginListener.onFailed(-1, (String)result.getRawMessage());
            } else {
                // Statuses other than OK, CANCEL and ERROR end here as a logout.
                IdsLingdo.mLoginListener.onLogout();
            }
        }

    }
}
