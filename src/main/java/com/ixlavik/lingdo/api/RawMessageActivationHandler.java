/*
 * Reports a plug-in result to an ActivationListener using the raw message's toString text, not
 * getMessage. OK calls onSucceed; every other status, cancel included, calls onFail.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class RawMessageActivationHandler implements PluginResultHandler {
  final IdsLingdo.ActivationListener cb;

  RawMessageActivationHandler(IdsLingdo.ActivationListener cb) {
    this.cb = cb;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    PluginResult.Status status = result.getStatus();
    // The text is taken before the status check, so the result needs a raw message on every
    // status.
    String message = result.getRawMessage().toString();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.cb.onSucceed(message);
    } else {
      Log.d(IdsLingdo.TAG, "error");
      this.cb.onFail(message);
    } 
  }
}
