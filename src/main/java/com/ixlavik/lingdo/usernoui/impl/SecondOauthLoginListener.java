/*
 * Receives an OAuth outcome for UserLoginPlugin. A success stores the token pair and fetches
 * account info for a new SecondOauthLoginAccountListener wrapping this listener. A failure reports
 * ERROR with the server error's text to mPluginResultHandler.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.OAuthMachine;
import com.ixlavik.lingdo.lib.internal.ServerError;

/**
 * Same flow as OauthLoginListener, but with its own account-info follow-up listener.
 */
class SecondOauthLoginListener
implements OAuthMachine.OAuthMachineListener {
    final UserLoginPlugin plugin;

    SecondOauthLoginListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onFail(ServerError serverError) {
        // The false flag is set in memory and in IdsLingdoCache and committed before the error is
        // reported.
        this.plugin.mIsAuthorized = false;
        IdsLingdoCache.get().put("IsAuthorized", false);
        IdsLingdoCache.get().commit();
        this.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
    }

    @Override
    public void onSuccess(String accessToken, String tokenSecret) {
        this.plugin.saveToken(accessToken, tokenSecret);
        this.plugin.getAccountInfo(new SecondOauthLoginAccountListener(this), true, true);
    }

}
