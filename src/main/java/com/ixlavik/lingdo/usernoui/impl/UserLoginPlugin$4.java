package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.internal.OAuthMachine;
import com.ixlavik.lingdo.lib.internal.ServerError;

/**
 * OAuth listener for the background login path. Success and failure both end at
 * mBackgroundListener.
 */
class UserLoginPlugin$4
implements OAuthMachine.OAuthMachineListener {
    final /* synthetic */ UserLoginPlugin this$0;

    UserLoginPlugin$4(UserLoginPlugin userLoginPlugin) {
        this.this$0 = userLoginPlugin;
    }

    @Override
    public void onFail(ServerError serverError) {
        this.this$0.mBackgroundListener.onFail(serverError);
    }

    /**
     * The token is stored before getAccountInfo runs, and that result goes to mBackgroundListener.
     */
    @Override
    public void onSuccess(String string, String string2) {
        this.this$0.saveToken(string, string2);
        this.this$0.getAccountInfo(this.this$0.mBackgroundListener, true, true);
    }
}
