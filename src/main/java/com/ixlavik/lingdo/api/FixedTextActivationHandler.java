/*
 * Forwards a plugin result to an activation listener with fixed texts: OK calls
 * onSucceed("success") and any other status calls onFail("error"), so the raw message never
 * reaches the listener.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class FixedTextActivationHandler implements PluginResultHandler {
  final IdsLingdo.ActivationListener listener;

  FixedTextActivationHandler(IdsLingdo.ActivationListener listener) {
    this.listener = listener;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    PluginResult.Status status = result.getStatus();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.listener.onSucceed("success");
    } else {
      Log.d(IdsLingdo.TAG, "error");
      // CANCEL also lands here, since only OK is tested.
      this.listener.onFail("error");
    } 
  }
}
