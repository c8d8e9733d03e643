/*
 * Receives an account lookup for UserLoginPlugin. A changed account goes to setTrackEvent with
 * false as its second argument, and a failure is reported as ERROR with the server error's text
 * through mPluginResultHandler.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.usernoui.bean.Account;

class SessionTrackListener
implements UserLoginPlugin.AccountChangedListener {
    final UserLoginPlugin plugin;

    SessionTrackListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onAccountChanged(Account account) {
        this.plugin.setTrackEvent(account, false);
    }

    @Override
    public void onFail(ServerError serverError) {
        this.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
    }
}
