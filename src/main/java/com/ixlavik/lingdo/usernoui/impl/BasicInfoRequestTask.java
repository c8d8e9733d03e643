/*
 * Runnable that fetches the current account with a GET to account/basic_info and turns the reply
 * into authorization state and listener calls. The reply is parsed as an Account. A ServerError or
 * an empty result sets both the plugin field and the cached "IsAuthorized" flag to false. An
 * Account sets both to true, notifies the listener, then hands the account to
 * plugin.onAccountRetrieveSucceeded. run() performs the request synchronously on whichever thread
 * invokes it.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.request.BaseRequest;
import com.ixlavik.lingdo.lib.request.BaseResponse;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.usernoui.bean.Account;

import java.util.HashMap;

/**
 * 从服务器端获取basic_info的请求处理类
 */
class BasicInfoRequestTask implements Runnable {
    final UserLoginPlugin plugin;

    /**
     * Sent to the server as init=1 when true and init=0 when false.
     */
    final boolean isLogin;
    /**
     * When true, a 401 failure is kept from the listener.
     */
    final boolean refreshToken;
    final UserLoginPlugin.AccountChangedListener listener;

    BasicInfoRequestTask(UserLoginPlugin plugin, boolean isLogin, boolean refreshToken, UserLoginPlugin.AccountChangedListener listener) {
        this.plugin = plugin;
        this.isLogin = isLogin;
        this.refreshToken = refreshToken;
        this.listener = listener;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sdk_version", "2.0");
        map.put("game_version", ContextUtil.getVersionName(plugin.mContext));
        map.put("channel_id", IdsLingdoCache.get().getChannelId());
        map.put("init", isLogin ? "1" : "0");
        // The same flags value, 257, is passed to both wrapUrl and setFlags.
        String url = RequestExecutor.RequestBuilder.wrapUrl("account/basic_info", 257);
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod("GET");
        builder.setFlags(257);
        builder.setTimeout(15000L);
        builder.setUrl(url);
        builder.setParams(map);
        BaseRequest request = builder.build();
        BaseResponse res = request.makeRequest(RequestExecutor.getHttpClient());
        Object responseObject = new ResponseWrapper(res).asObject(Account.class);
        if (responseObject instanceof ServerError) {
            /**
             * 直接设置账号未授权通过
             */
            plugin.mIsAuthorized = false;
            // The cached flag is kept in step with mIsAuthorized, and commit persists it.
            IdsLingdoCache.get().put("IsAuthorized", false);
            IdsLingdoCache.get().commit();
            // The listener is told unless the code is 401 and refreshToken is true. For example,
            // 401 with refreshToken=false reaches onFail, 401 with true stays silent, and 500
            // reaches onFail either way. Authorization has already been cleared in every one of
            // these cases.
            if (res.mResponseCode != 401 || (res.mResponseCode == 401 && !refreshToken)) {
                if (listener != null) {
                    listener.onFail((ServerError) responseObject);
                }
            }
        }
        else if (responseObject != null) {
            plugin.mIsAuthorized = true;
            IdsLingdoCache.get().put("IsAuthorized", true);
            IdsLingdoCache.get().commit();
            Account account = (Account) responseObject;
            // The listener runs before onAccountRetrieveSucceeded, so it sees the new account
            // first.
            if (listener != null) {
                listener.onAccountChanged(account);
            }
            plugin.onAccountRetrieveSucceeded(account);
        }
        else {
            plugin.mIsAuthorized = false;
            IdsLingdoCache.get().put("IsAuthorized", false);
            IdsLingdoCache.get().commit();
            LogUtil.e("UserLoginPlugin", "返回verify_credentials为空");
            if (listener != null) {
                // A null parse result gets a synthesized ServerError, so the listener still
                // receives a non-null error with a readable detail.
                ServerError error = new com.ixlavik.lingdo.lib.internal.ServerError();
                error.err_detail = "登录失败，请重新登录";
                listener.onFail(error);
            }
        }
    }
}
