package com.ixlavik.lingdo.usernoui.impl;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.usernoui.bean.RegisterInfo;
import com.ixlavik.lingdo.usernoui.bean.UserActionIDDef;

/**
 * Registration callback. On success it saves the returned token and then loads the account.
 */
class UserLoginPlugin$9
implements RequestCallback {
    final /* synthetic */ UserLoginPlugin this$0;
    final /* synthetic */ PluginResultHandler val$handler;

    UserLoginPlugin$9(UserLoginPlugin userLoginPlugin, PluginResultHandler pluginResultHandler) {
        this.this$0 = userLoginPlugin;
        this.val$handler = pluginResultHandler;
    }

    /**
     * The registration-failure action is reported before the handler receives ERROR.
     */
    @Override
    public void onFail(ServerError serverError) {
        CalbeDexAPI.onActionReportEvent(Integer.valueOf(UserActionIDDef.REG_FAILURE_ACITON_ID));
        this.val$handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
    }

    /**
     * The object must be a RegisterInfo, or the cast throws.
     */
    @Override
    public void onSuccess(Object object) {
        RegisterInfo registerInfo = (RegisterInfo)object;
        String string = registerInfo.token_key;
        String string2 = registerInfo.token_secret;
        // The token is saved before getAccountInfo, whose result goes to UserLoginPlugin$9$1.
        this.this$0.saveToken(string, string2);
        this.this$0.getAccountInfo(new UserLoginPlugin$9$1(this), true, true);
    }

}
