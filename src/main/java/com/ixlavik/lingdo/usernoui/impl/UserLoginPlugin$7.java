package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.OAuthMachine;
import com.ixlavik.lingdo.lib.internal.ServerError;

/**
 * Same flow as UserLoginPlugin$5, but with its own account-info follow-up listener.
 */
class UserLoginPlugin$7
implements OAuthMachine.OAuthMachineListener {
    final /* synthetic */ UserLoginPlugin this$0;

    UserLoginPlugin$7(UserLoginPlugin userLoginPlugin) {
        this.this$0 = userLoginPlugin;
    }

    /**
     * The authorization flag is set to false in memory and committed to the cache before the error
     * reaches mPluginResultHandler.
     */
    @Override
    public void onFail(ServerError serverError) {
        this.this$0.mIsAuthorized = false;
        IdsLingdoCache.get().put("IsAuthorized", false);
        IdsLingdoCache.get().commit();
        this.this$0.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
    }

    @Override
    public void onSuccess(String string, String string2) {
        this.this$0.saveToken(string, string2);
        this.this$0.getAccountInfo(new UserLoginPlugin$7$1(this), true, true);
    }

}
