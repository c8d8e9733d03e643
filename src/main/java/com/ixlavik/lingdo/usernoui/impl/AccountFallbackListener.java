/*
 * Account listener that, on success, logs the player id and records a tracking event through the
 * plugin with false as its flag, and on failure falls back to guest login through the plugin.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.usernoui.bean.Account;

/**
 * 账号获取失败时回退到游客登录的监听
 */
class AccountFallbackListener implements UserLoginPlugin.AccountChangedListener {
    final UserLoginPlugin plugin;

    AccountFallbackListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onAccountChanged(Account account) {
        LogUtil.d("UserLoginPlugin", "account.player.id=" + account.player.id);
        plugin.setTrackEvent(account, false);
    }

    @Override
    public void onFail(ServerError error) {
        // Any ServerError triggers the guest login, whatever its content; the error itself is
        // never read.
        plugin.ledouGuestLogin();
    }
}
