package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.usernoui.bean.Account;

/**
 * Account listener for the registration path. It records a tracking event with true, unlike the
 * login listener in SessionTrackListener.
 */
class RegisterTrackListener
implements UserLoginPlugin.AccountChangedListener {
    final RegisterResultCallback registerCallback;

    RegisterTrackListener(RegisterResultCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    @Override
    public void onAccountChanged(Account account) {
        this.registerCallback.plugin.setTrackEvent(account, true);
    }

    /**
     * Errors go to the handler captured by the enclosing RegisterResultCallback.
     */
    @Override
    public void onFail(ServerError serverError) {
        this.registerCallback.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
    }
}
