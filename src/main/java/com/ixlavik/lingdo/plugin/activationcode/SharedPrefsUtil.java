/*
 * A process-wide singleton around the "cmtd_activation" preferences file that stores string sets;
 * here it records which player ids have been activated. getInstance creates the instance once with
 * double-checked locking. Later calls return that same instance whatever context they pass.
 */
package com.ixlavik.lingdo.plugin.activationcode;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * getStringSet / putStringSet 需要 API 11
 */
@TargetApi(11)
public class SharedPrefsUtil {

	private static final byte[] lock = new byte[0];
	private static SharedPrefsUtil spUtil;
	private final String SETTING = "cmtd_activation";

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	/**
	 * The constructor is public, so a caller can bypass getInstance and get a separate editor over
	 * the same file.
	 */
	public SharedPrefsUtil(Context context) {
		if (null == sharedPreferences) {
			sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		}
		editor = sharedPreferences.edit();
	}

	public static SharedPrefsUtil getInstance(Context context) {
		if (null == spUtil) {
			synchronized (lock) {
				if (null == spUtil) {
					spUtil = new SharedPrefsUtil(context);
				}
			}
		}
		return spUtil;
	}
	
	public boolean isContainValue(String key, String value) {
		// A missing key gives null, which counts as not contained.
		Set<String> set = sharedPreferences.getStringSet(key, null);
		if(set != null && set.contains(value)){
			return true;
		}else{
			return false;
		}
	}

	public void putValues(Context context,String key, String value) {
		Set<String> set = sharedPreferences.getStringSet(key, null);
		if(set == null){
			set =  new HashSet<String>();
		}
		// Writes only when the value is new, and commits synchronously.
		if(set.contains(value)){
		}else{
			set.add(value);
			editor.putStringSet(key, set);
			editor.commit();
		}
	}

}
