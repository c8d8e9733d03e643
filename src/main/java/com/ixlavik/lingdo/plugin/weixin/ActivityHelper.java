package com.ixlavik.lingdo.plugin.weixin;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

/**
 * Answers a share the user closed without sending.
 */
public class ActivityHelper {

	public static void doCancel(PluginResultHandler handler) {
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
		}
	}
}
