package com.udid.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the device-id SDK (not served by any registry): called members only. It gives each
 * installation one id, made on first use and kept in the SDK's own preferences, and answers on
 * the main thread as the SDK does. The id needs no permission here, so none is asked.
 */
public final class UdidManager {

    private static final String PREFS = "udid_sdk";
    private static final String KEY = "udid";
    private static final UdidManager INSTANCE = new UdidManager();

    public static UdidManager getInstance() {
        return INSTANCE;
    }

    private UdidManager() {
    }

    public Config newConfig() {
        return new Config();
    }

    /** This installation's id. */
    public static synchronized String getUdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String udid = prefs.getString(KEY, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, udid).commit();
        }
        return udid;
    }

    /** One request for the id: the game, the player's token and where the answer goes. */
    public static final class Config {
        private FileUtils callback;

        public Config setGameId(String gameId) {
            return this;
        }

        public Config setAccessToken(String accessToken) {
            return this;
        }

        public Config setApplyPermission(boolean apply) {
            return this;
        }

        public Config setCallback(FileUtils callback) {
            this.callback = callback;
            return this;
        }

        public void start(final Activity activity) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(getUdid(activity));
                    }
                }
            });
        }
    }
}
