/*
 * Stores the balance of each e-wallet answer on the controller's balance field.
 */
package com.zalrivio.android.ewallet.ui;

import com.zalrivio.android.ewallet.bean.UserInfo;

/**
 * Keeps the e-wallet page's balance up to date.
 */
final class UserInfoCallback implements com.zalrivio.android.ewallet.callback.UserInfoCallback {

    final EWalletPayController controller;

    UserInfoCallback(EWalletPayController controller) {
        this.controller = controller;
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        // The balance is kept as the server's text, not parsed into a number.
        controller.balance = userInfo.balance;
    }
}
