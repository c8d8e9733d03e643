/*
 * Handles the result of a background account lookup for UserLoginPlugin. Success closes the
 * loading bar, drops the network receiver and marks the plugin authorized in memory and in the
 * cache. Failure marks it unauthorized and counts the failure in mBackgroundLoginFailedTimes.
 * Unless the server's error detail says code 1, it then asks the plugin to retry the background
 * login.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.usernoui.bean.Account;

import org.json.JSONException;
import org.json.JSONObject;

class BackgroundLoginListener implements UserLoginPlugin.AccountChangedListener {
    BackgroundLoginListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * 请求user信息成功后返回的处理
     *
     * @param account 账户信息
     */
    @Override
    public void onAccountChanged(Account account) {
        plugin.closeLoadingBar();
        LogUtil.i("UserLoginPlugin", "account retrieved, unregister the network receiver.");
        plugin.unregisterNetworkReceiver();

        plugin.mIsAuthorized = true;
        IdsLingdoCache.get().put("IsAuthorized", true);
        IdsLingdoCache.get().commit();
    }

    /**
     * 请求user信息失败后返回的处理
     *
     * @param error 错误信息
     */
    @Override
    public void onFail(ServerError error) {
        plugin.mIsAuthorized = false;
        IdsLingdoCache.get().put("IsAuthorized", false);
        IdsLingdoCache.get().commit();
        plugin.closeLoadingBar();
        // The counter only grows here, and nothing in this listener resets it.
        plugin.mBackgroundLoginFailedTimes++;
        LogUtil.w("UserLoginPlugin", "background login failed " + plugin.mBackgroundLoginFailedTimes + " times");
        try {
            // err_detail must be JSON. Example: {"result":{"code":1}} stops here, while
            // {"result":{"code":2}}, a non-object result or no result key all fall through to
            // retryBgLogin.
            JSONObject jo = new JSONObject(error.err_detail);
            if (jo.has("result")) {
                Object objResult = jo.get("result");
                if (objResult instanceof JSONObject) {
                    JSONObject joResult = (JSONObject) objResult;
                    // A result object without an integer code throws JSONException and takes the
                    // error path below, not the retry.
                    int code = joResult.getInt("code");
                    if (code == 1) {// code 为 1 时不再重试
                        return;
                    }
                }
            }
            plugin.retryBgLogin();
        } catch (JSONException e) {
            e.printStackTrace();
            if (plugin.mPluginResultHandler != null) {
                PluginResult result = new PluginResult(PluginResult.Status.ERROR,
                        error.toString());
                plugin.mPluginResultHandler.onHandlePluginResult(result);
            }
        }
    }

    final UserLoginPlugin plugin;
}
