/*
 * Wraps one SharedPreferences file with typed getters and setters, and each setter commits
 * synchronously. The shared instance uses a file named after the package and must be created with
 * getInstance(Context) before the no-argument getInstance is used. The public constructor opens
 * any other named file. Objects are stored as Gson JSON under their class's name.
 */
package com.talvetro.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 对 SharedPreferences 的封装处理
 * 使用 commit() 方式写入
 */
public class PreferenceHelper {

    //单例
    private static PreferenceHelper instance;

    //SharedPreferences
    private SharedPreferences preferences;
    /**
     * One editor is kept for the whole life of the helper; each put stages one change and commits
     * it at once.
     */
    private SharedPreferences.Editor editor;

    private PreferenceHelper(Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public PreferenceHelper(Context context, String spName) {
        this.preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    /**
     * The context only matters on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(context);
                }
            }
        }
        return instance;
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            // Thrown when getInstance(Context) has not run yet.
            throw new RuntimeException();
        }
        return instance;
    }

    public void put(String key, String value) {
        editor.putString(key, value);
        // commit writes to disk on the calling thread, and its success flag is dropped.
        editor.commit();
    }

    public void put(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void put(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public void put(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void put(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }


    public void putObject(Object o) {
        // The key is the runtime class's full name, so there is one stored object per class:
        // saving a second object of the same class overwrites the first.
        put(getClassKey(o.getClass()), new Gson().toJson(o));
    }

    public <T> T getObject(Class<T> t) {
        T result = null;
        // A missing value, an empty string or JSON that Gson cannot parse all give null.
        String s = getString(getClassKey(t), null);
        if (!TextUtils.isEmpty(s)) {
            try {
                result = new Gson().fromJson(s, t);
            } catch (Exception e) {

            }
        }
        return result;
    }

    public String getJson(Class t){
        // Returns the raw stored JSON, or "" when nothing is stored for the class.
        return  getString(getClassKey(t),"");
    }

    public String getClassKey(Class<?> clazz) {
        return clazz.getName();
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public <T> T getBean(Class<T> t) {
        return getObject(t);
    }

    public String getJsonByClass(Class t) {
        return getJson(t);
    }

    public String getObjectJson(Class t) {
        return getJson(t);
    }
}
