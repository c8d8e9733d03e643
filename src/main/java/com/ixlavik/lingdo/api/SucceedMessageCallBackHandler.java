/*
 * Maps a plug-in result onto an IdsLingdo.CallBack with the getMessage text on every path. OK
 * calls the one-argument onSucceed, CANCEL logs "error" and calls onCancle, and any other status
 * calls onFailed. cb is not checked for null.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class SucceedMessageCallBackHandler implements PluginResultHandler {
  final IdsLingdo.CallBack cb;

  SucceedMessageCallBackHandler(IdsLingdo.CallBack cb) {
    this.cb = cb;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    PluginResult.Status status = result.getStatus();
    String message = result.getMessage();
    if (result.getStatus() == PluginResult.Status.OK) {
      this.cb.onSucceed(result.getMessage());
    } else if (PluginResult.Status.CANCEL.equals(status)) {
      Log.d(IdsLingdo.TAG, "error");
      this.cb.onCancle(message);
    } else {
      this.cb.onFailed(message);
    } 
  }
}
