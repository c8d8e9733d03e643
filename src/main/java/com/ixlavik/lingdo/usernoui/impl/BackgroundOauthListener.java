/*
 * Completes a background OAuth sign-in for UserLoginPlugin. A failure goes straight to the
 * plugin's mBackgroundListener. A success stores the token pair with saveToken and then fetches
 * account info, with that same listener receiving the answer.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.internal.OAuthMachine;
import com.ixlavik.lingdo.lib.internal.ServerError;

class BackgroundOauthListener
implements OAuthMachine.OAuthMachineListener {
    final UserLoginPlugin plugin;

    BackgroundOauthListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onFail(ServerError serverError) {
        this.plugin.mBackgroundListener.onFail(serverError);
    }

    @Override
    public void onSuccess(String accessToken, String tokenSecret) {
        this.plugin.saveToken(accessToken, tokenSecret);
        this.plugin.getAccountInfo(this.plugin.mBackgroundListener, true, true);
    }
}
