/*
 * Checks the stored credentials by sending a GET to account/verify_credentials and turning the
 * reply into an Account, a ServerError or nothing. Each outcome writes plugin.mIsAuthorized and
 * the cached IsAuthorized flag before any listener is told, so both agree when callbacks run. The
 * request carries an AccountInfoRetry, which on a 401 with refreshToken set starts a token refresh
 * whose TokenRefreshListener either requests account info again or reports the failure. That is
 * why this task stays silent in that case.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.request.BaseResponse;
import com.ixlavik.lingdo.lib.request.RetryInterface;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.usernoui.bean.Account;

import java.util.HashMap;

class AccountInfoRequestTask implements Runnable {
        AccountInfoRequestTask(UserLoginPlugin plugin, boolean isLogin, boolean refreshToken,
                               UserLoginPlugin.AccountChangedListener listener) {
            this.plugin = plugin;
            this.isLogin = isLogin;
            this.refreshToken = refreshToken;
            this.listener = listener;
        }

        @Override
        public void run() {
            plugin.dlogCustomTrack("login");
            HashMap<String, String> m = new HashMap<String, String>();
            m.put("sdk_version", "2.0");
            //游戏版本号
            m.put("game_version", ContextUtil.getVersionName(plugin.mContext));
            m.put("channel_id", IdsLingdoCache.get().getChannelId());
            m.put("init", isLogin ? "1" : "0");
            m.put("sign_version", "0");
            RetryInterface retry = new AccountInfoRetry(this);
            String _url = "account/verify_credentials";
            // The same flag value goes to wrapUrl and setFlags, so change both together.
            _url = RequestExecutor.RequestBuilder.wrapUrl(_url, 257);
            RequestExecutor.RequestBuilder requestbuilder = new RequestExecutor.RequestBuilder();
            requestbuilder.setMethod("GET");
            requestbuilder.setFlags(257);
            requestbuilder.setTimeout(15000L);
            requestbuilder.setUrl(_url);
            requestbuilder.setParams(m);
            requestbuilder.setRetryInterface(retry);
            // makeRequest returns the response directly, so run() blocks until it is back,
            // including any retries.
            BaseResponse response = requestbuilder.build().makeRequest(RequestExecutor.getHttpClient());
            Object accountInfo = (new ResponseWrapper(response)).asObject(Account.class);
            if (accountInfo instanceof ServerError) {
                plugin.mIsAuthorized = false;
                IdsLingdoCache.get().put("IsAuthorized", false);
                IdsLingdoCache.get().commit();
                // Example: a 401 with refreshToken true skips the listener, because the token
                // refresh that AccountInfoRetry starts on that code reports the outcome instead. A
                // 401 with refreshToken false, or any other error code such as 500, reaches the
                // listener.
                if (response.mResponseCode != 401 || !refreshToken) {
                    if (listener != null) {
                        LogUtil.d("UserLoginPlugin", "getAccountInfo servererror");
                        ServerError e = (ServerError) accountInfo;
                        // On a 401 the server's detail is replaced by the localized server_error
                        // text, while other codes keep the server's detail.
                        if (response.mResponseCode == 401) {
                            e.err_detail = plugin.getString("server_error");
                        }
                        listener.onFail(e);
                    }
                }
            } else if (accountInfo != null) {
                plugin.mIsAuthorized = true;
                IdsLingdoCache.get().put("IsAuthorized", true);
                IdsLingdoCache.get().commit();
                Account account = (Account) accountInfo;
                if (listener != null) {
                    // The listener hears of the account before plugin.onAccountRetrieveSucceeded
                    // runs.
                    listener.onAccountChanged(account);
                }
                plugin.onAccountRetrieveSucceeded(account);
            } else {
                // With no error and no object, a ServerError is built here so the listener still
                // gets onFail with the localized server_error text.
                LogUtil.d("UserLoginPlugin", "getAccountInfo object is null");
                plugin.mIsAuthorized = false;
                IdsLingdoCache.get().put("IsAuthorized", false);
                IdsLingdoCache.get().commit();
                LogUtil.e("UserLoginPlugin", "返回verify_credentials为空");
                if (listener != null) {
                    ServerError e = new ServerError();
                    e.err_detail = plugin.getString("server_error");
                    listener.onFail(e);
                }
            }
        }

        /**
         * AccountInfoRetry and TokenRefreshListener read these fields through their parent
         * references.
         */
        final UserLoginPlugin plugin;
        final boolean isLogin;
        final boolean refreshToken;
        final UserLoginPlugin.AccountChangedListener listener;
    }
