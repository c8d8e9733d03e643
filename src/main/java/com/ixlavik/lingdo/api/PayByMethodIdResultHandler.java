/*
 * Turns a plugin result into calls on the pay task's listener, and reports nothing when that
 * listener is null.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

    class PayByMethodIdResultHandler implements PluginResultHandler {

	final PayByMethodIdRunnable task;

	PayByMethodIdResultHandler(PayByMethodIdRunnable task) {
		this.task = task;
	}

  	@Override
  	public void onHandlePluginResult(final PluginResult result) {
  		final PluginResult.Status status = result.getStatus();
  		if (status == PluginResult.Status.OK) {
  			if (task.listener != null) {
  				// A missing key gives null, which is passed on as is; a value that is not a String
  				// throws ClassCastException.
  				String extralInfo = (String)task.map.get("extral_info");
  				task.listener.onSuccess((String) result.getRawMessage(), extralInfo );
  			}
  		} else if (status == PluginResult.Status.CANCEL) {
  			if (task.listener != null) {
  				task.listener.onCancel();
  			}
  		}else if (task.listener != null) {
  			// Any status other than OK and CANCEL ends here: TOKEN_EXIPRED gives code 1001 and
  			// every other status gives -1.
  			if (status == PluginResult.Status.TOKEN_EXIPRED) {
  				task.listener.onFailed(1001, "token expired");
  			}else {
  				task.listener.onFailed(-1, "pay failed");
  			}
  		}
  	}
}
