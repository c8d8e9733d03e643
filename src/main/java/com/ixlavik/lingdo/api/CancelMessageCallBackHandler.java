/*
 * Turns a plug-in result into one call on an IdsLingdo.CallBack: OK calls onSucceed with no
 * argument, CANCEL logs "error" and calls onCancle, and every other status calls onFailed, the
 * last two with the result's getMessage text.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class CancelMessageCallBackHandler implements PluginResultHandler {
  final IdsLingdo.CallBack cb;

  CancelMessageCallBackHandler(IdsLingdo.CallBack cb) {
    this.cb = cb;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    PluginResult.Status status = result.getStatus();
    String message = result.getMessage();
    if (result.getStatus() == PluginResult.Status.OK) {
      this.cb.onSucceed();
    } else if (PluginResult.Status.CANCEL.equals(status)) {
      Log.d(IdsLingdo.TAG, "error");
      this.cb.onCancle(message);
    } else {
      this.cb.onFailed(message);
    } 
  }
}
