/*
 * Routes the result of a social platform login. OK results carry a path and a login_platform: the
 * platform is stored on the plugin, and a GET OAuth request to the path is started with
 * BindResultCallback handling the reply. CANCEL and every other status are passed unchanged to the
 * plugin's mPluginResultHandler, when one is set.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 社交平台登录结果路由类
 */
class SocialLoginResultRouter implements PluginResultHandler {
    final UserLoginPlugin plugin;

    SocialLoginResultRouter(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // Logs the message of every result before the status is checked.
        LogUtil.d("UserLoginPlugin", result.getMessage());
        if (PluginResult.Status.OK == result.getStatus()) {
            //作平台权限登录
            Map<String, String> rawMessage = (Map<String, String>) result.getRawMessage();
            String path = rawMessage.get("path");
            plugin.loginPlatform = rawMessage.get("login_platform");

            plugin.requestOauth("GET", path, new HashMap<String, String>(), new BindResultCallback(this));
        }
        else if (PluginResult.Status.CANCEL == result.getStatus()) {
            LogUtil.d("UserLoginPlugin", "socialLogin mPluginResultHandler:" + plugin.mPluginResultHandler);
            if (plugin.mPluginResultHandler != null) {
                plugin.mPluginResultHandler.onHandlePluginResult(result);
            }
        }
        else {
            LogUtil.d("UserLoginPlugin", "socialLogin mPluginResultHandler:" + plugin.mPluginResultHandler);
            if (plugin.mPluginResultHandler != null) {
                plugin.mPluginResultHandler.onHandlePluginResult(result);
            }
        }
    }
}
