/*
 * Reports a unify login result to the shared IdsLingdo.mLoginListener, which is read when the
 * result arrives, so a null listener drops the result. An OK result carrying a UnifyUserInfo
 * becomes a UserInfo with onSuccess. CANCEL maps to onCancel and WAIT to onLogout. Every other
 * status, ERROR included, maps to onFailed with code -1. Unlike UnifyLoginResultHandler, it holds
 * no runnable and takes no constructor arguments.
 */
package com.ixlavik.lingdo.api;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.common.UnifyUserInfo;
import com.ixlavik.lingdo.lib.common.UserInfo;

final class UnifyLoginListenerHandler implements PluginResultHandler {
    UnifyLoginListenerHandler() {
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        if (IdsLingdo.mLoginListener != null) {
            if (result.getStatus() == PluginResult.Status.OK) {
                Object rawMessage = result.getRawMessage();
                // An OK result whose raw message is not a UnifyUserInfo is dropped silently.
                if (rawMessage instanceof UnifyUserInfo) {
                    UnifyUserInfo unifyInfo = (UnifyUserInfo)rawMessage;
                    UserInfo info = new UserInfo();
                    // gameId, openId and sessionId are always taken from the unify info. Only the
                    // account_info fields below are guarded by emptiness checks.
                    info.gameId = unifyInfo.getGame_info().getGame_id();
                    info.openId = unifyInfo.getOpenId();
                    info.sessionId = unifyInfo.getSessionId();
                    // A bound mobile sets hasMobile. Empty fields keep UserInfo's defaults.
                    if (!TextUtils.isEmpty(unifyInfo.account_info.getMobile())) {
                        info.hasMobile = 1;
                    }

                    if (!TextUtils.isEmpty(unifyInfo.account_info.getBind())) {
                        // hasBind stores the bind string as given rather than a flag.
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
            } else if (result.getStatus() == PluginResult.Status.WAIT) {
                IdsLingdo.mLoginListener.onLogout();
            } else {
                // For example, an ERROR result with raw message "x" calls onFailed(-1, "x"). The
                // raw message is cast to String.
                IdsLingdo.mLoginListener.onFailed(-1, (String)result.getRawMessage());
            }
        }

    }
}
