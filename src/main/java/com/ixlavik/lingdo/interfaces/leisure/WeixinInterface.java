/*
 * Declares the weixin plug-in: three synchronous boolean checks, several share overloads, and
 * info, token and login calls that report to handlers.
 */
package com.ixlavik.lingdo.interfaces.leisure;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The "weixin" plug-in: WeChat share (text, image, web page, templates, red packets) and login.
 */
public interface WeixinInterface extends PluginInterface {
    /**
     * These three checks answer directly, without a handler or any argument.
     */
    boolean isSupport();

    boolean isWXAppInstalled();

    boolean isWeixinTimelineSupported();

    /**
     * Four overloads: no data, a HashMap, an int shareType with params, or shareType plus a
     * templet string with params. Each reports to a handler.
     */
    void sendWeixinMessage(PluginResultHandler handler);

    void sendWeixinMessage(HashMap<String, Object> data, PluginResultHandler handler);

    void sendWeixinMessage(int shareType, Map<String, Object> params, PluginResultHandler handler);

    void sendWeixinMessage(int shareType, String templet, Map<String, Object> params, PluginResultHandler handler);

    /**
     * Both shareType and mode are ints passed through unchanged.
     */
    void sendWXRedPackageMessage(int shareType, int mode, PluginResultHandler handler);

    void getWeixinShareCount(PluginResultHandler handler);

    void getWXUserInfo(PluginResultHandler handler);

    void getWeixinLoginAccessToken(PluginResultHandler handler);

    void loginWithLocalRecord(PluginResultHandler handler);
}
