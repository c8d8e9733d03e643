/*
 * Contract for a plugin: calling a method by name with parameter types and values, version and
 * description strings, an application context, and loading-bar and toast helpers.
 */
package com.ixlavik.lingdo.base;

import android.app.Activity;
import android.content.Context;

public interface PluginInterface {
	public Object invoke(String methodName, Class<?>[] parameterTypes, Object[] parameterValues);

	public String getVersion();
	public String getDescription();
	
	public Context getApplicationContext();
	
	public void showLoadingBar(Activity activty);
	
	
    public abstract void makeToast(CharSequence s);
	
    public abstract void closeLoadingBar();
}
