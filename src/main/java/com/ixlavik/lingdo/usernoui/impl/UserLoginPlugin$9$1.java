package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.usernoui.bean.Account;

/**
 * Account listener for the registration path. It records a tracking event with true, unlike the
 * login listener in UserLoginPlugin$6.
 */
class UserLoginPlugin$9$1
implements UserLoginPlugin.AccountChangedListener {
    final /* synthetic */ UserLoginPlugin$9 this$1;

    UserLoginPlugin$9$1(UserLoginPlugin$9 userLoginPlugin$9) {
        this.this$1 = userLoginPlugin$9;
    }

    @Override
    public void onAccountChanged(Account account) {
        this.this$1.this$0.setTrackEvent(account, true);
    }

    /**
     * Errors go to the handler captured by the enclosing UserLoginPlugin$9.
     */
    @Override
    public void onFail(ServerError serverError) {
        this.this$1.val$handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
    }
}
