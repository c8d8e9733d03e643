/*
 * Builds and caches a Resources object per plugin package, backed by an AssetManager pointed at
 * the plugin APK in files/repo. It can also swap those resources into an IxlavikActivity for the
 * length of one layout inflation. createResources makes the AssetManager through reflection, adds
 * the APK path and pairs it with the host's display metrics and configuration. inflateWithOverride
 * installs this object on the activity, inflates, then restores the previous override in a finally
 * block. The remaining accessors delegate directly to the wrapped Resources.
 */
package com.telrino.hotfix.loader;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrino.hotfix.plugin.Plugin2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class PluginResources {
    String packageName;
    Resources resources;
    AssetManager assets;
    /**
     * Keyed by plugin package name and filled only by createResources after a successful build.
     */
    static final HashMap<String, PluginResources> resourcesCache = new HashMap<String, PluginResources>();

    private PluginResources(String pkg, Resources res, AssetManager assets2) {
        packageName = pkg;
        resources = res;
        assets = assets2;
    }

    private Drawable getDrawable(int id) {
        return resources.getDrawable(id);
    }

    private CharSequence getText(int resId) {
        return resources.getText(resId);
    }

    private String getString(int resId) {
        return resources.getString(resId);

    }

    private String[] getStringArray(int resId) {
        return resources.getStringArray(resId);
    }

    private int getColor(int resId) {
        return resources.getColor(resId);
    }

    private ColorStateList getColorStateList(int resId) {
        return resources.getColorStateList(resId);
    }

    private float getDimension(int resId) {
        return resources.getDimension(resId);
    }

    private int getDimensionPixelSize(int resId) {
        return resources.getDimensionPixelSize(resId);
    }

    private int getDimensionPixelOffset(int resId) {
        return resources.getDimensionPixelOffset(resId);
    }

    private InputStream openRawResource(int resId) {
        return resources.openRawResource(resId);
    }

    private byte[] readRawBytes(int resId) {
        InputStream is = resources.openRawResource(resId);
        byte[] b = null;
        try {
            // available() is used only as a size hint for the initial buffer. A result of zero or
            // less falls back to 4096, and the loop below reads 4096-byte chunks until read
            // returns -1.
            int count = is.available();
            if (count <= 0) {
                count = 4096;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream(count);
            byte[] buf = new byte[4096];
            int l = 0;
            while ((l = is.read(buf)) != -1) {
                baos.write(buf, 0, l);
            }
            is.close();
            b = baos.toByteArray();
        } catch (Exception e) {
            // Any exception yields an empty array, so an empty resource and a failed read give the
            // same result.
            b = new byte[0];
        }
        return b;
    }

    public final Resources getResources() {
        return resources;
    }

    public final AssetManager getAssets() {
        return assets;
    }

    private View inflateWithOverride(Context context, int resId,
                                     ViewGroup root, boolean attachToRoot) {
        // Only IxlavikActivity works here, because its getResources, getAssets and getTheme
        // overrides are what the inflater reads.
        if (context instanceof IxlavikActivity) {
            IxlavikActivity mActivity = (IxlavikActivity) context;
            PluginResources myres = mActivity.getOverrideResources();
            mActivity.setOverrideResources(this);
            try {
                return LayoutInflater.from(context).inflate(resId, root,
                        attachToRoot);
            } finally {
                // Restores the previous override, possibly null, even when inflation throws, so
                // nested inflations unwind to the right state.
                mActivity.setOverrideResources(myres);
            }
        }
        // Any other context type ends in this exception.
        throw new RuntimeException(
                "unable to inflate without MainActivity context");
    }

    private static View inflate2(Activity context, int resId, ViewGroup root,
                                 boolean attachToRoot) {
        // Inflates with the activity's current resources, with no override.
        return LayoutInflater.from(context).inflate(resId, root, attachToRoot);
    }

    static private PluginResources createResources(Plugin2 plugin) {
        PluginResources res = resourcesCache.get(plugin.getPkg());
        // A cache hit returns at once. Otherwise the result stays null when the repo directory or
        // the APK is missing, and nothing is cached, so the next call retries.
        if (res == null) {
            File dir = AppHolder.getInstance().getContext().getFilesDir();
            dir = new File(dir, "repo");
            if (!dir.isDirectory()) {
                dir = null;
            } else {
                File path = new File(dir, plugin.getPluginApkName());
                if (!path.isFile()) {
                    dir = null;
                } else {
                    try {
                        AssetManager assets = (AssetManager) (AssetManager.class
                                .newInstance());
                        // addAssetPath is hidden API, so it is looked up by reflection.
                        Method addAssetPath = assets.getClass().getMethod(
                                "addAssetPath", String.class);
                        addAssetPath.invoke(assets, path.getAbsolutePath());
                        // Reusing the host's display metrics and configuration makes density- and
                        // locale-qualified plugin resources resolve under the same settings as the
                        // host.
                        Resources base = AppHolder.getInstance().getContext().getResources();
                        Resources resources = new Resources(assets,
                                base.getDisplayMetrics(),
                                base.getConfiguration());
                        res = new PluginResources(plugin.getPkg(), resources,
                                assets);
                    } catch (Exception e) {
                        // Runtime exceptions are rethrown unchanged. Checked reflection exceptions
                        // are wrapped in a RuntimeException.
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        throw new RuntimeException(e);
                    }
                    resourcesCache.put("" + plugin.getPkg(), res);
                }
            }
        }
        return res;
    }

    private static HashMap<String, PluginResources> getResourcesCache() {
        return resourcesCache;
    }

}
