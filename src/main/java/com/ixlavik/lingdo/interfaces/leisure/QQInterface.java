/*
 * Declares the qq plug-in: share, install and support checks, login from a local record, token and
 * user info. Checks answer synchronously, the rest through handlers.
 */
package com.ixlavik.lingdo.interfaces.leisure;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * The "qq" plug-in: QQ share and login.
 */
public interface QQInterface extends PluginInterface {
    /**
     * Two overloads; the first takes no handler, so it reports no result.
     */
    void sendQQShareMessage(Activity activity, HashMap<String, Object> params);

    void sendQQShareMessage(Activity activity, HashMap<String, Object> params, PluginResultHandler handler);

    /**
     * Needs a Context, while isSupport takes no argument.
     */
    boolean isQQAppInstall(Context context);

    boolean isSupport();

    void loginWithLocalRecord(PluginResultHandler handler);

    /**
     * Takes an Activity and a serialSignInfo string, with the result going to the handler.
     */
    void getSnsToken(Activity activity, String serialSignInfo, PluginResultHandler handler);

    void getQQUserInfo(PluginResultHandler handler);
}
