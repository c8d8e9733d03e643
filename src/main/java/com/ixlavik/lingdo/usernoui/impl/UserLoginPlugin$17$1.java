package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.usernoui.bean.Account;

/**
 * Handles the account lookup started after the token is saved. Success only records tracking
 * through setTrackEvent with false.
 */
class UserLoginPlugin$17$1 implements UserLoginPlugin.AccountChangedListener
{
    UserLoginPlugin$17$1(UserLoginPlugin$17 parent)
    {
        this.parent = parent;
    }

    @Override
    public void onAccountChanged(Account account)
    {
        LogUtil.d("UserLoginPlugin", "account.player.id=" + account.player.id);
        parent.plugin.setTrackEvent(account, false);
    }

    @Override
    public void onFail(ServerError error)
    {
        // Failure reports an ERROR without message, and only if a result handler is set.
        LogUtil.d("UserLoginPlugin", "onFail()->error:" + error);
        if (parent.plugin.mPluginResultHandler != null)
        {
            parent.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }

    final UserLoginPlugin$17 parent;
}
