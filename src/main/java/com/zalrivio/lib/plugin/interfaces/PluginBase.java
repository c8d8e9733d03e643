package com.zalrivio.lib.plugin.interfaces;

import android.content.Context;

public interface PluginBase {

	/**
	 * Make a toast message that can be used for plugin.
	 * 
	 * @param message
	 *            the message which will be shown
	 */
	public void makeToast(CharSequence message);

	/**
	 * Get app context that can be used for plugin.
	 * 
	 * @return the app context
	 */
	public Context getApplicationContext();

	/**
	 * Get version information of plugin.
	 * 
	 * @return the version information of plugin
	 */
	public String getVersion();

	/**
	 * Get description of plugin.
	 */
	public String getDescription();

	/**
	 * Generic call by method name and parameter types for methods outside this interface; the
	 * caller must cast the Object result.
	 */
	public Object invoke(String methodName, Class<?>[] parameterTypes, Object[] value);
}
