/*
 * Maps a plugin result onto cb: OK calls onSucceed, CANCEL sends the raw message's text to
 * onCancle, and any other status sends it to onFailed.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class CancelRawMessageCallBackHandler implements PluginResultHandler {
  final IdsLingdo.CallBack cb;

  CancelRawMessageCallBackHandler(IdsLingdo.CallBack cb) {
    this.cb = cb;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    PluginResult.Status status = result.getStatus();
    // Converted before the status check, even for OK, where the text goes unused.
    String message = result.getRawMessage().toString();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.cb.onSucceed();
    } else if (PluginResult.Status.CANCEL.equals(status)) {
      Log.d(IdsLingdo.TAG, "error");
      this.cb.onCancle(message);
    } else {
      this.cb.onFailed(message);
    } 
  }
}
