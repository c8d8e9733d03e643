package com.zalrivio.lib.internal;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;

/**
 * The pay framework's view of the SDK's session cache (IdsLingdoCache): one store for both, so the
 * charge centre and the pay plug-ins read the SDK's channel, config and current activity, and the
 * values the framework puts (appId, uid, the supported pay methods, ...).
 */
public final class IxlavikCache {

    private static IxlavikCache sCache;

    private final IdsLingdoCache mCache;

    private IxlavikCache(IdsLingdoCache cache) {
        mCache = cache;
    }

    public static IxlavikCache get() {
        return get((Context) null);
    }

    /** The context is needed only until the SDK's cache exists. */
    public static synchronized IxlavikCache get(Context context) {
        if (sCache == null) {
            sCache = new IxlavikCache(context == null ? IdsLingdoCache.get() : IdsLingdoCache.get(context));
        }
        return sCache;
    }

    public Object get(String key) {
        return mCache.get(key);
    }

    public void put(String key, Object value) {
        mCache.put(key, value);
    }

    public void commit() {
        mCache.commit();
    }

    public Context getApplicationContext() {
        return mCache.getApplicationContext();
    }

    public String getChannelId() {
        return mCache.getChannelId();
    }

    /** A value of the SDK's config, where the pay framework's settings are merged in (PluginManager). */
    public String getConfig(String key) {
        return mCache.getConfig(key);
    }

    public Activity getCurrentActivity() {
        return mCache.getCurrentActivity();
    }

    public void setCurrentActivity(Activity activity) {
        mCache.setCurrentActivity(activity);
    }

    public String getSdkVersion() {
        return mCache.getSdkVersion();
    }
}
