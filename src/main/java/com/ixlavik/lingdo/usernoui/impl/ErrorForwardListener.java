/*
 * Account listener that reacts only to failure, forwarding the error's err_detail as an ERROR
 * PluginResult to the plugin's handler.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.usernoui.bean.Account;

/**
 * 错误转发监听
 */
class ErrorForwardListener implements UserLoginPlugin.AccountChangedListener {
    final UserLoginPlugin plugin;

    ErrorForwardListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Success is ignored, so nothing reaches the handler.
     */
    @Override
    public void onAccountChanged(Account account) {

    }

    @Override
    public void onFail(ServerError error) {
        // The handler is read at call time, so whichever handler is set when the failure arrives
        // receives it; with none set, the error is dropped.
        if (plugin.mPluginResultHandler != null) {
            plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
        }
    }
}
