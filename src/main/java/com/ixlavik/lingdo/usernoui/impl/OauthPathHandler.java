/*
 * Plugin result handler for the first OAuth step. On OK it reads path and login_platform from the
 * raw message, stores the platform on the plugin, and starts a GET OAuth request to that path,
 * answered by OauthPathCallback. Any other result goes straight to loginHandler.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * OAuth Path处理器
 */
class OauthPathHandler implements PluginResultHandler {
    final UserLoginPlugin plugin;
    final PluginResultHandler loginHandler;

    OauthPathHandler(UserLoginPlugin plugin, PluginResultHandler loginHandler) {
        this.plugin = plugin;
        this.loginHandler = loginHandler;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (PluginResult.Status.OK == result.getStatus()) {
            // The raw message must be a Map holding a path entry, and the request is sent with an
            // empty parameter map.
            Map<String, String> rawMessage = (Map<String, String>) result.getRawMessage();
            String path = rawMessage.get("path");
            plugin.loginPlatform = rawMessage.get("login_platform");
            plugin.requestOauth("GET", path, new HashMap<String, String>(), new OauthPathCallback(this));
        }
        else {
            loginHandler.onHandlePluginResult(result);
        }
    }
}
