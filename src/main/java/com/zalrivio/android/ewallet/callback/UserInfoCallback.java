package com.zalrivio.android.ewallet.callback;

import com.zalrivio.android.ewallet.bean.UserInfo;

/**
 * Receives the player's e-wallet (EWalletPlugin.getUserInfo).
 */
public interface UserInfoCallback {
    void onUserInfo(UserInfo userInfo);
}
