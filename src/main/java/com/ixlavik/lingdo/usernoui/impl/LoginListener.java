package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.internal.OAuthMachine;
import com.ixlavik.lingdo.lib.internal.ServerError;

/**
 * An OAuth machine's result in the form UserLoginPlugin's logins read it: the token and secret,
 * or the error's text.
 */
abstract class LoginListener implements OAuthMachine.OAuthMachineListener {

    public abstract void onError(String errDetail);

    public abstract void onAuthorizeSucceeded(String weiboID, String accessToken, String tokenSecret);

    @Override
    public final void onSuccess(String accessToken, String tokenSecret) {
        onAuthorizeSucceeded(null, accessToken, tokenSecret);
    }

    @Override
    public final void onFail(ServerError error) {
        onError(error == null ? null : error.err_detail);
    }
}
