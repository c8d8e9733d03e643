/*
 * Declares the sina plug-in: a synchronous install check from a Context, and a message send that
 * reports to a handler.
 */
package com.ixlavik.lingdo.interfaces.leisure;

import android.content.Context;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * The "sina" plug-in: Weibo share.
 */
public interface SinaInterface extends PluginInterface {
    boolean isWeiboAppInstall(Context context);

    /**
     * The message content is an untyped HashMap whose keys are not fixed here.
     */
    void sendSinaMessage(HashMap<String, Object> map, PluginResultHandler handler);
}
