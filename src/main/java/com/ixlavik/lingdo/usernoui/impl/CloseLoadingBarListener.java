/*
 * Account listener that closes the plugin's loading bar on either outcome; a success first records
 * a tracking event with the false flag.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.usernoui.bean.Account;

/**
 * 关闭加载Loading条的回调监听
 */
class CloseLoadingBarListener implements UserLoginPlugin.AccountChangedListener {
    final UserLoginPlugin plugin;

    CloseLoadingBarListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onAccountChanged(Account account) {
        plugin.setTrackEvent(account, false);
        plugin.closeLoadingBar();
    }

    @Override
    public void onFail(ServerError error) {
        // The error's contents are ignored; only the bar is closed.
        plugin.closeLoadingBar();
    }
}
