/*
 * Handles the result of a unify login started by UnifyLoginRunnable and reports it to the shared
 * IdsLingdo.mLoginListener, skipping everything while that listener is null. On OK with a
 * UnifyUserInfo, it copies the game id, open id, session id and non-empty account fields into a
 * new UserInfo, then calls onSuccess. CANCEL, ERROR and every other status call onCancel, onFailed
 * with code -1, and onLogout. Each non-OK branch logs at error level first.
 */
package com.ixlavik.lingdo.api;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.common.UnifyUserInfo;
import com.ixlavik.lingdo.lib.common.UserInfo;

class UnifyLoginResultHandler implements PluginResultHandler {
    final UnifyLoginRunnable outer;

    UnifyLoginResultHandler(UnifyLoginRunnable runnable) {
        this.outer = runnable;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (IdsLingdo.mLoginListener != null) {
            if (result.getStatus() == PluginResult.Status.OK) {
                Object rawMessage = result.getRawMessage();
                // An OK result carrying any other type of raw message is neither logged nor
                // reported.
                if (rawMessage instanceof UnifyUserInfo) {
                    UnifyUserInfo unifyInfo = (UnifyUserInfo)rawMessage;
                    UserInfo info = new UserInfo();
                    // These three fields are set unconditionally. The account fields that follow
                    // keep their UserInfo defaults when empty.
                    info.gameId = unifyInfo.getGame_info().getGame_id();
                    info.openId = unifyInfo.getOpenId();
                    info.sessionId = unifyInfo.getSessionId();
                    // Account fields are copied only when non-empty; a bound mobile sets hasMobile.
                    if (!TextUtils.isEmpty(unifyInfo.account_info.getMobile())) {
                        info.hasMobile = 1;
                    }

                    if (!TextUtils.isEmpty(unifyInfo.account_info.getBind())) {
                        // hasBind keeps the bind string itself, and the mobile number is reduced
                        // to the presence flag above.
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
                Log.e(IdsLingdo.TAG, "loign CANCEL");
                IdsLingdo.mLoginListener.onCancel();
            } else if (result.getStatus() == PluginResult.Status.ERROR) {
                Log.e(IdsLingdo.TAG, "loign ERROR" + result.getRawMessage());
                // The raw message is cast to String for the failure text, so the logged value and
                // the reported value are the same object.
                IdsLingdo.mLoginListener.onFailed(-1, (String)result.getRawMessage());
            } else {
                // Every status other than OK, CANCEL and ERROR, WAIT included, is logged with its
                // raw message and reported as a logout.
                Log.e(IdsLingdo.TAG, "loign result.getRawMessage()" + result.getRawMessage());
                IdsLingdo.mLoginListener.onLogout();
            }
        }

    }
}
