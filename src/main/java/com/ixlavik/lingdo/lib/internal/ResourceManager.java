package com.ixlavik.lingdo.lib.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.ixlavik.lingdo.lib.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Strings, colours and images a plug-in ships in the assets, looked up by name. A string path is
 * an XML file laid out like Android's values files (assets/&lt;dir&gt;/&lt;file&gt;, elements
 * &lt;string name="..."&gt; and &lt;color name="..."&gt;); a drawable path is a folder
 * (assets/&lt;dir&gt;/&lt;sub&gt;/) whose images are found by file name. Paths are read on commit().
 */
public class ResourceManager {

    /** The SDK's own texts (network and server error messages). */
    public static final String GLOBAL_PATH = "lingdo/global";

    private static ResourceManager sGlobal;

    private final Context mContext;
    private final List<String[]> mStringPaths = new ArrayList<String[]>();
    private final List<String> mDrawablePaths = new ArrayList<String>();
    private final HashMap<String, String> mStrings = new HashMap<String, String>();
    private final HashMap<String, String> mColors = new HashMap<String, String>();
    private final HashMap<String, Drawable> mDrawables = new HashMap<String, Drawable>();

    public ResourceManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The manager of the SDK's global texts; null before any context is known. */
    public static synchronized ResourceManager getGlobal(Context context) {
        if (sGlobal == null && context != null) {
            sGlobal = new ResourceManager(context);
            sGlobal.addStringPath(GLOBAL_PATH, "string", "values.xml");
            sGlobal.commit();
        }
        return sGlobal;
    }

    public void addStringPath(String dir, String type, String file) {
        mStringPaths.add(new String[] { dir + "/" + file, type });
    }

    public void addDrawablePath(String dir, String sub) {
        mDrawablePaths.add(dir + "/" + sub);
    }

    /** Reads the string files added so far. */
    public void commit() {
        AssetManager assets = mContext.getAssets();
        for (String[] path : mStringPaths) {
            InputStream in = null;
            try {
                in = assets.open(path[0]);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "name") != null) {
                        String tag = parser.getName();
                        String name = parser.getAttributeValue(null, "name");
                        if (tag.equals(path[1])) {
                            mStrings.put(name, parser.nextText());
                        } else if (tag.equals("color")) {
                            mColors.put(name, parser.nextText());
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e("ResourceManager", "cannot read assets/" + path[0] + ": " + e);
            } finally {
                close(in);
            }
        }
    }

    /** The text of that name, or "" when no file defines it. */
    public String getString(String key) {
        String value = mStrings.get(key);
        return value == null ? "" : value;
    }

    public int getColor(String key) {
        String value = mColors.get(key);
        return value == null ? Color.BLACK : Color.parseColor(value.trim());
    }

    /** The image of that file name in one of the drawable folders, or null. */
    public Drawable getDrawable(String name) {
        Drawable drawable = mDrawables.get(name);
        if (drawable != null) {
            return drawable;
        }
        for (String dir : mDrawablePaths) {
            InputStream in = null;
            try {
                in = mContext.getAssets().open(dir + "/" + name);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                    mDrawables.put(name, drawable);
                    return drawable;
                }
            } catch (IOException ignored) {
            } finally {
                close(in);
            }
        }
        return null;
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
