package com.ixlavik.lingdo.interfaces;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

/**
 * A third-party account module (QQ, WeChat) of the login plug-in.
 */
public interface UserModuleInterface {
    int getLoginType();

    void login(Activity activity, String serialSignInfo, PluginResultHandler handler);

    void showLoginView(Activity activity, String serialSignInfo, PluginResultHandler handler);

    String getBilateralUrl();

    String getFollowersUrl();

    String getFriendsUrl();
}
