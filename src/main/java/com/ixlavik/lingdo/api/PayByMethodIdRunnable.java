/*
 * Keeps the listener, request map and activity as fields, which PayByMethodIdResultHandler reads
 * back from this task when the plug-in answers.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.ChargeFrameInterface;

import java.util.Map;

 /**
  * Starts a pay-by-method-id request on the "charge" plugin; results reach listener through
  * PayByMethodIdResultHandler, and a null listener is allowed.
  */
 final class PayByMethodIdRunnable implements Runnable {

		PayByMethodIdRunnable(IdsLingdo.ChargeListener listener, Map map, Activity activity) {
			this.listener = listener;
			this.map = map;
			this.activity = activity;
		}
		
	    final IdsLingdo.ChargeListener	listener;
	    final Map			map;
	    final Activity	activity;
		
		@Override
		public final void run() {
			PluginManager manager = PluginManager.getDefault(null);
			
			ChargeFrameInterface plugin = (ChargeFrameInterface) manager.findPlugin("charge");
			
	        // The handler reads "extral_info" from this same map only when the result arrives, so
	        // a change made to the map before then shows up in onSuccess.
	        PluginResultHandler handler = new PayByMethodIdResultHandler(this);
    		plugin.startPayByMethodId(activity, map, handler);

		}
   }
