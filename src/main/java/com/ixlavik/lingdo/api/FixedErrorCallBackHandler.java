/*
 * Reports a plugin result to cb as bare success or failure: OK calls onSucceed, and every other
 * status, CANCEL included, calls onFailed with the fixed text "error".
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class FixedErrorCallBackHandler implements PluginResultHandler {
  final IdsLingdo.CallBack cb;

  FixedErrorCallBackHandler(IdsLingdo.CallBack cb) {
    this.cb = cb;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    PluginResult.Status status = result.getStatus();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.cb.onSucceed(); 
    } else {
      // The result's own message is dropped here.
      this.cb.onFailed("error"); 
      Log.d(IdsLingdo.TAG, "error");
    } 
  }
}
