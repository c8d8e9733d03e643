/*
 * Receives the outcome of an OAuth flow for UserLoginPlugin. A success saves the token pair and
 * then asks for account info, handing the answer to a new OauthLoginAccountListener built around
 * this listener.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.OAuthMachine;
import com.ixlavik.lingdo.lib.internal.ServerError;

class OauthLoginListener
implements OAuthMachine.OAuthMachineListener {
    final UserLoginPlugin plugin;

    OauthLoginListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onFail(ServerError serverError) {
        // Failure clears the authorized flag both in memory and in IdsLingdoCache, and commits it
        // before the error reaches mPluginResultHandler.
        this.plugin.mIsAuthorized = false;
        IdsLingdoCache.get().put("IsAuthorized", false);
        IdsLingdoCache.get().commit();
        this.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
    }

    @Override
    public void onSuccess(String accessToken, String tokenSecret) {
        this.plugin.saveToken(accessToken, tokenSecret);
        this.plugin.getAccountInfo(new OauthLoginAccountListener(this), true, true);
    }

}
