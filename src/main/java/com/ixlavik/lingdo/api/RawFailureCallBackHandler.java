/*
 * Passes a plugin result to cb: OK calls onSucceed, and any other status, CANCEL included, sends
 * the raw message's text to onFailed.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class RawFailureCallBackHandler implements PluginResultHandler {
  final IdsLingdo.CallBack cb;

  RawFailureCallBackHandler(IdsLingdo.CallBack cb) {
    this.cb = cb;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    PluginResult.Status status = result.getStatus();
    // Built before branching, so OK results convert it too, unused.
    String message = result.getRawMessage().toString();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.cb.onSucceed();
    } else {
      Log.d(IdsLingdo.TAG, "error");
      this.cb.onFailed(message);
    } 
  }
}
