/*
 * Static key-value settings kept in one app-private SharedPreferences file. init must run before
 * any other call, or sPreferences is null and every call throws NullPointerException. Each put
 * commits at once, and each getter returns a fixed default for an absent key.
 */
package com.ixlavik.lingdo.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基本配置
 */
public class BasicConfig {
	private static final String FILE_NAME = "dgc_basic_config";
	
	private static SharedPreferences sPreferences;
	
	public static void init(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		sPreferences = context.getSharedPreferences(FILE_NAME, 0);
	}
	
	public static void putBoolean(String key, boolean value) {
		// commit writes to disk on the calling thread, and its success result is dropped.
		sPreferences.edit().putBoolean(key, value).commit();
	}
	
	public static void putInt(String key, int value) {
		sPreferences.edit().putInt(key, value).commit();
	}
	
	public static void putLong(String key, long value) {
		sPreferences.edit().putLong(key, value).commit();
	}
	
	public static void putFloat(String key, float value) {
		sPreferences.edit().putFloat(key, value).commit();
	}
	
	public static void putString(String key, String value) {
		sPreferences.edit().putString(key, value).commit();
	}
	
	public static void remove(String key) {
		sPreferences.edit().remove(key).commit();
	}
	
	public static boolean getBoolean(String key) {
		return sPreferences.getBoolean(key, false);
	}
	
	public static int getInt(String key) {
		// A stored -1 cannot be told apart from a missing key.
		return sPreferences.getInt(key, -1);
	}
	
	public static long getLong(String key) {
		return sPreferences.getLong(key, -1);
	}
	
	public static float getFloat(String key) {
		return sPreferences.getFloat(key, -1.0f);
	}
	
	public static String getString(String key) {
		return sPreferences.getString(key, null);
	}

}
