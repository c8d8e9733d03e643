package com.zalrivio.lib.plugin;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.lib.internal.ResourceLoader;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.plugin.interfaces.PluginBase;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay framework's plug-ins, read from the asset {@link #CONFIG}: &lt;plugin name class&gt; (a
 * plug-in created by name, through its static getInstance() or its public no-argument
 * constructor), &lt;method&gt; (a pay method and the plug-in that pays with it, see PaymentMethod)
 * and &lt;param name value&gt; (the framework's settings, merged into the SDK's config).
 */
public final class PluginManager {

    public static final String CONFIG = "ixlavik_plugins_config.xml";
    private static final String TAG = "PluginManager";

    private static PluginManager sInstance;

    private final Context mContext;
    private final Map<String, String> mClasses = new LinkedHashMap<String, String>();
    private final Map<String, PluginBase> mPlugins = new LinkedHashMap<String, PluginBase>();
    private final List<PaymentMethod> mMethods = new ArrayList<PaymentMethod>();

    /** A null context is taken from the SDK's cache. */
    public static synchronized PluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginManager(context != null ? context.getApplicationContext()
                    : IxlavikCache.get().getApplicationContext());
        }
        return sInstance;
    }

    private PluginManager(Context context) {
        mContext = context;
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("plugin".equals(parser.getName())) {
                    mClasses.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "class"));
                } else if ("method".equals(parser.getName())) {
                    mMethods.add(PaymentMethod.from(parser));
                } else if ("param".equals(parser.getName())) {
                    ResourceLoader.getDefault(context).putConfig(parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read assets/" + CONFIG, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** The pay methods of the config, in its order. */
    public List<PaymentMethod> getMethods() {
        return mMethods;
    }

    /** The plug-in of that name, created on first use; null when it is not listed or not built. */
    public synchronized PluginBase getPlugin(String name) {
        PluginBase plugin = mPlugins.get(name);
        if (plugin == null && mClasses.get(name) != null) {
            try {
                Class<?> type = Class.forName(mClasses.get(name));
                Object instance = null;
                try {
                    Method getInstance = type.getMethod("getInstance");
                    if (Modifier.isStatic(getInstance.getModifiers())) {
                        instance = getInstance.invoke(null);
                    }
                } catch (NoSuchMethodException e) {
                    instance = type.newInstance();
                }
                plugin = register(name, (PluginBase) instance);
            } catch (Exception | LinkageError e) {
                Log.e(TAG, "cannot create plug-in " + name, e);
            }
        }
        return plugin;
    }

    /** Adds a plug-in created elsewhere under that name and initializes it. */
    public synchronized PluginBase register(String name, PluginBase plugin) {
        mPlugins.put(name, plugin);
        if (plugin instanceof Plugin) {
            ((Plugin) plugin).initialize(mContext);
        }
        return plugin;
    }

    /** The plug-ins created so far that are of the given type. */
    public synchronized List<PluginBase> getPlugins(Class<?> type) {
        List<PluginBase> result = new ArrayList<PluginBase>();
        for (PluginBase plugin : mPlugins.values()) {
            if (type.isInstance(plugin)) {
                result.add(plugin);
            }
        }
        return result;
    }
}
