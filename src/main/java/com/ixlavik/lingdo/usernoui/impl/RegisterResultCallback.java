/*
 * Handles a registration reply for UserLoginPlugin. A failure first reports a registration-failure
 * action id through CalbeDexAPI, then passes ERROR with the server error's text to the caller's
 * handler. A success leads into an account lookup for the newly registered player.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.usernoui.bean.RegisterInfo;
import com.ixlavik.lingdo.usernoui.bean.UserActionIDDef;

class RegisterResultCallback
implements RequestCallback {
    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    RegisterResultCallback(UserLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onFail(ServerError serverError) {
        CalbeDexAPI.onActionReportEvent(Integer.valueOf(UserActionIDDef.REG_FAILURE_ACITON_ID));
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
    }

    @Override
    public void onSuccess(Object object) {
        // The reply object must be a RegisterInfo; any other type throws ClassCastException here.
        RegisterInfo registerInfo = (RegisterInfo)object;
        String tokenKey = registerInfo.token_key;
        String tokenSecret = registerInfo.token_secret;
        // The token is saved before getAccountInfo, whose result goes to RegisterTrackListener.
        this.plugin.saveToken(tokenKey, tokenSecret);
        this.plugin.getAccountInfo(new RegisterTrackListener(this), true, true);
    }

}
