/*
 * Lazily created process-wide plugin whose initialization hook does nothing.
 */
package com.ixlavik.lingdo.base.impl;

import android.content.Context;

import com.ixlavik.lingdo.base.plugin.Plugin;

public class UtilitiesPlugin extends Plugin {
	private static Object synObject = new Object();
	
	private static UtilitiesPlugin instance;
	
	/**
	 * Double-checked locking on synObject lets concurrent first calls create only one instance;
	 * later calls ignore context and return that first instance.
	 */
	public static UtilitiesPlugin getInstance(Context context) {
		if(null == instance) {
			synchronized(synObject) {
				if(null == instance)
					instance = new UtilitiesPlugin(context);
			}
		}
		
		return instance;
	}
	
	protected UtilitiesPlugin(Context context) {
		
		
	}

		@Override
		protected void onInitialize(Context context) {
			
		}
}
