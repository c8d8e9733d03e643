package com.ixlavik.lingdo.base.plugin;

import android.content.Context;
import android.util.Log;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.lib.internal.ResourceLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds plug-ins by name. The names and the classes that implement them are listed in the asset
 * {@link #PLUGIN_CONFIG} (a JSON object, name to class name); each class is created at run time
 * by its name, so a plug-in whose class is not in the build is simply not found.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    /** The shipped plug-in list: {"name": "class name", ...}. */
    public static final String PLUGIN_CONFIG = "lingdo_plugins.txt";

    private static PluginManager sDefault;

    private final Context mContext;
    private final List<PluginEntry> mEntries = new ArrayList<PluginEntry>();
    private final Map<String, PluginInterface> mPlugins = new LinkedHashMap<String, PluginInterface>();
    private final Map<String, PluginInterface> mByClass = new LinkedHashMap<String, PluginInterface>();
    private boolean mLoaded;

    /** The first call must pass a context; later calls may pass null. */
    public static synchronized PluginManager getDefault(Context context) {
        if (sDefault == null) {
            if (context == null) {
                throw new IllegalStateException("PluginManager.getDefault(Context) never called with a context");
            }
            sDefault = new PluginManager(context.getApplicationContext());
        }
        return sDefault;
    }

    private PluginManager(Context context) {
        mContext = context;
        ResourceLoader loader = ResourceLoader.getDefault(context);
        loader.loadPluginConfig(PLUGIN_CONFIG);
        try {
            Iterator<?> names = new JSONObject(loader.readFile(PLUGIN_CONFIG)).keys();
            while (names.hasNext()) {
                String name = names.next().toString();
                mEntries.add(new PluginEntry(name, loader.getPluginConfig(PLUGIN_CONFIG, name)));
            }
        } catch (JSONException e) {
            Log.e(TAG, "no plug-in list in assets/" + PLUGIN_CONFIG);
        }
    }

    /**
     * Creates every listed plug-in whose class is in the build. Returns false when the plug-in
     * list is missing or empty.
     */
    public synchronized boolean loadAllPlugins() {
        for (PluginEntry entry : mEntries) {
            findPlugin(entry.name);
        }
        mLoaded = !mEntries.isEmpty();
        return mLoaded;
    }

    /** True once the plug-ins are loaded, so the data collectors they start can be used. */
    public boolean onBCollectorSdkInit() {
        return mLoaded;
    }

    /** The plug-in of that name, created on first use; null for a name that is not listed or not built. */
    public synchronized PluginInterface findPlugin(String name) {
        PluginInterface plugin = mPlugins.get(name);
        if (plugin == null) {
            for (PluginEntry entry : mEntries) {
                if (entry.name.equals(name)) {
                    plugin = create(entry.className);
                }
            }
            if (plugin != null) {
                mPlugins.put(name, plugin);
            }
        }
        return plugin;
    }

    /** The loaded plug-ins that are of the given type (an interface such as OnLifeCycleListener). */
    public synchronized List<PluginInterface> findAllPlugins(Class<?> type) {
        List<PluginInterface> result = new ArrayList<PluginInterface>();
        for (PluginInterface plugin : mByClass.values()) {
            if (type.isInstance(plugin)) {
                result.add(plugin);
            }
        }
        return result;
    }

    private PluginInterface create(String className) {
        PluginInterface plugin = mByClass.get(className);
        if (plugin != null) {
            return plugin;
        }
        try {
            Class<?> type = Class.forName(className);
            Object instance = null;
            try {
                Method getInstance = type.getMethod("getInstance");
                if (Modifier.isStatic(getInstance.getModifiers())) {
                    instance = getInstance.invoke(null);
                }
            } catch (NoSuchMethodException e) {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            }
            plugin = (PluginInterface) instance;
            mByClass.put(className, plugin);
            if (plugin instanceof Plugin) {
                ((Plugin) plugin).initialize(mContext);
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "plug-in class not in this build: " + className);
        } catch (Exception | LinkageError e) {
            Log.e(TAG, "cannot create plug-in " + className, e);
        }
        return plugin;
    }
}
