package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.usernoui.bean.Account;

/**
 * Account listener that records a tracking event with false as the second argument. Errors go to
 * mPluginResultHandler.
 */
class UserLoginPlugin$6
implements UserLoginPlugin.AccountChangedListener {
    final /* synthetic */ UserLoginPlugin this$0;

    UserLoginPlugin$6(UserLoginPlugin userLoginPlugin) {
        this.this$0 = userLoginPlugin;
    }

    @Override
    public void onAccountChanged(Account account) {
        this.this$0.setTrackEvent(account, false);
    }

    /**
     * Only the error's string form reaches the handler.
     */
    @Override
    public void onFail(ServerError serverError) {
        this.this$0.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
    }
}
