/*
 * When run, passes the once-only charge flag fixed at construction to the plugin found under the
 * name "charge".
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.ChargeFrameInterface;

  final class SetChargeOnceRunnable  implements Runnable {

		SetChargeOnceRunnable(boolean onceCharge) {
			this.chargeOnce = onceCharge;
		}
		private final boolean chargeOnce;
		
		@Override
	    public final void run() {
			PluginManager manager = PluginManager.getDefault(null);
			// The cast requires the "charge" plugin to implement ChargeFrameInterface, or run
			// throws ClassCastException.
			ChargeFrameInterface plugin = (ChargeFrameInterface) manager.findPlugin("charge");
			plugin.setCharegeOnce(chargeOnce);
	    }
	}
