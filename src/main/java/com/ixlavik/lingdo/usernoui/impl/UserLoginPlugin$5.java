package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.OAuthMachine;
import com.ixlavik.lingdo.lib.internal.ServerError;

/**
 * OAuth listener whose failure also clears the stored authorization flag.
 */
class UserLoginPlugin$5
implements OAuthMachine.OAuthMachineListener {
    final /* synthetic */ UserLoginPlugin this$0;

    UserLoginPlugin$5(UserLoginPlugin userLoginPlugin) {
        this.this$0 = userLoginPlugin;
    }

    /**
     * The flag is cleared both in memory and in the committed cache before the error is reported.
     */
    @Override
    public void onFail(ServerError serverError) {
        this.this$0.mIsAuthorized = false;
        IdsLingdoCache.get().put("IsAuthorized", false);
        IdsLingdoCache.get().commit();
        this.this$0.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
    }

    /**
     * The token is saved first, then account info is fetched with a follow-up listener.
     */
    @Override
    public void onSuccess(String string, String string2) {
        this.this$0.saveToken(string, string2);
        this.this$0.getAccountInfo(new UserLoginPlugin$5$1(this), true, true);
    }

}
