package com.telrino.hotfix.loader;

import android.app.Activity;
import android.content.Context;

import com.miriren.android.MiriRen;
import com.telrino.hotfix.plugin.Plugin2;
import com.telrino.hotfix.util.HotfixLog;

/**
 * Holds the app's context for the hot-fix loader and builds the loaders of the known plug-in
 * APKs (the pay framework's MiriRen.apk) whose files are in &lt;filesDir&gt;/repo, so that
 * PluginClassLoader.findPlugin finds them.
 */
public final class AppHolder {

    private static final AppHolder sInstance = new AppHolder();

    private final Plugin2[] plugins = {
            new Plugin2(PluginClassLoader.DSKY_PAY_PKG, MiriRen.APK_NAME),
    };
    private Context context;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        context = activity.getApplicationContext();
        ensureLoaded();
    }

    /** Builds the loader of each known plug-in whose APK is there; the others are tried again later. */
    public void ensureLoaded() {
        if (context == null) {
            return;
        }
        for (Plugin2 plugin : plugins) {
            if (PluginClassLoader.getOrCreateLoader(plugin) == null) {
                HotfixLog.d("hotfix", "no " + plugin.getPluginApkName() + " in repo");
            }
        }
    }

    public Context getContext() {
        return context;
    }
}
