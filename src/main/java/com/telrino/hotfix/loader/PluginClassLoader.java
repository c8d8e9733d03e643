/*
 * Creates and caches one dex class loader per plugin package. Each loader reads the plugin APK
 * from the app's files/repo directory and records the plugin in a static registry keyed by package
 * name. getOrCreateLoader returns the cached loader or builds a new one, and the constructor's
 * registration is what lets findPlugin return the plugin later. Class loading asks the parent
 * first and falls back to the plugin's own dex. Both maps are static HashMaps with no
 * synchronization.
 */
package com.telrino.hotfix.loader;

import android.util.Log;

import com.telrino.hotfix.plugin.Plugin2;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;

public final class PluginClassLoader extends DexClassLoader {

    public static final String LENOVO_CQB_PKG = "com.talvetro.cqb.lenovo";
    public static final String LINE_FOLLOW_PKG = "com.talvetro.linefollow";

    public static final String DLOG_PKG = "com.telrino.hotfix.dlog";
    public static final String DSKY_LOGIN_PKG = "com.zalrivio.dskylogin";
    public static final String DSKY_PAY_PKG = "com.zalrivio.miriren";
    /**
     * Written only by the constructor, keyed by plugin package.
     */
    static HashMap<String, Plugin2> plugins = new HashMap<String, Plugin2>();
    /**
     * Holds one loader per package name; nothing here removes entries.
     */
    static final HashMap<String, PluginClassLoader> loaders = new HashMap<String, PluginClassLoader>();

    private PluginClassLoader(Plugin2 plugin, String dexPath,
                              String optimizedDirectory, String libraryPath, ClassLoader pc) {
        super(dexPath, optimizedDirectory, libraryPath, pc);
        Log.d("hotfix", "plugin.getPkg()=" + plugin.getPkg());
        plugins.put(plugin.getPkg(), plugin);
    }

    @Override
    protected final Class<?> loadClass(String className, boolean resolve)
            throws ClassNotFoundException {
        // The lookup order is already loaded, then the host app's loader, then this dex. A class
        // present in both host and plugin therefore resolves to the host copy. The resolve flag is
        // not used.
        Class<?> cls = findLoadedClass(className);
        if (cls == null) {
            try {
                cls = getParent().loadClass(className);
            } catch (ClassNotFoundException e) {
                // not in parent, fall back to own dex
            }
            if (cls == null) {
                cls = findClass(className);

            }
        }
        return cls;
    }

    public static PluginClassLoader getOrCreateLoader(Plugin2 plugin) {
        PluginClassLoader pl = loaders.get(plugin.getPkg());
        if (pl != null) {
            Log.d("hotfix", "loaders.get(plugin.getPkg())==null");
        } else {
            File dir = AppHolder.getInstance().getContext().getFilesDir();
            dir = new File(dir, "repo");
            // Returns null when the repo directory or the APK file is missing; nothing is cached
            // then, so a later call retries. The dir = null assignments do not affect the result.
            if (!dir.isDirectory()) {
                dir = null;
                Log.d("hotfix", "dir==null");
            } else {
                Log.d("hotfix", "dir=" + dir.getAbsolutePath()
                        + ",plugin.getPluginApkName()=" + plugin.getPluginApkName());
                File path = new File(dir, plugin.getPluginApkName());
                if (!path.isFile()) {
                    Log.d("hotfix", "path=" + path.getAbsolutePath());
                    dir = null;
                } else {
                    File dexout = new File(dir, "dexout");
                    // The mkdir result is ignored. DexClassLoader writes its optimized output into
                    // this directory.
                    dexout.mkdir();
                    // For package com.zalrivio.miriren, native libraries are looked up in
                    // <filesDir>/pkg/com.zalrivio.miriren/libs.
                    pl = new PluginClassLoader(plugin, path.getAbsolutePath(),
                            dexout.getAbsolutePath(),
                            AppHolder.getInstance().getContext().getFilesDir() + "/pkg/"
                                    + plugin.getPkg() + "/libs", AppHolder.getInstance().getContext()
                            .getClassLoader());
                    // Cached only after successful construction, so a second call for the same
                    // package returns this instance.
                    loaders.put(plugin.getPkg(), pl);
                }
            }
        }
        return pl;
    }

    private static HashMap<String, PluginClassLoader> getLoaders() {
        return loaders;
    }

    public static Plugin2 findPlugin(String pkg) {
        Log.d("hotfix", "plugins.size=" + plugins.size() + ",pkg=" + pkg);
        // Returns null for any package whose loader has not been constructed yet.
        return plugins.get(pkg);
    }

}
