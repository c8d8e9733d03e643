package com.ixlavik.lingdo.unifylogin.tools.config;

import android.content.Context;

import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;

/**
 * The game's settings when it ships the SDK's config (skynet_config.txt): the values the game
 * passed to IdsLingdo.initialize, else those of the config.
 */
public class OnlineConfigPrefs {

    private final Context context;

    public static OnlineConfigPrefs get(Context context) {
        return new OnlineConfigPrefs(context);
    }

    private OnlineConfigPrefs(Context context) {
        this.context = context;
    }

    /** The value, or null when neither the game nor the config has one. */
    public String getString(String key) {
        Object value = IdsLingdoCache.get(context).getParamsValue(key);
        return value == null ? IdsLingdoCache.get(context).getConfig(key) : value.toString();
    }
}
