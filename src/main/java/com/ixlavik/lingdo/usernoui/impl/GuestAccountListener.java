/*
 * Receives the account lookup that follows a guest login. A found account is logged and handed to
 * setTrackEvent with false. A failure becomes a bare ERROR result for mPluginResultHandler, if one
 * is set. The plugin is reached through the GuestOauthListener that created this listener.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.usernoui.bean.Account;

class GuestAccountListener implements UserLoginPlugin.AccountChangedListener
{
    GuestAccountListener(GuestOauthListener parent)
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
        LogUtil.d("UserLoginPlugin", "onFail()->error:" + error);
        if (parent.plugin.mPluginResultHandler != null)
        {
            parent.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }

    final GuestOauthListener parent;
}
