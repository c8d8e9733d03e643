package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

/**
 * OK maps to onSucceed, CANCEL to onCancle("cancel"), and any other status to onFailed("error").
 * cb is called without a null check.
 */
final class FixedTextCallBackHandler implements PluginResultHandler {
  final IdsLingdo.CallBack cb;

  FixedTextCallBackHandler(IdsLingdo.CallBack cb) {
    this.cb = cb;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    PluginResult.Status status = result.getStatus();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.cb.onSucceed();
    } else if (PluginResult.Status.CANCEL.equals(status)) {
      Log.d(IdsLingdo.TAG, "cancel");
      this.cb.onCancle("cancel");
    } else {
      Log.d(IdsLingdo.TAG, "error");
      this.cb.onFailed("error");
    } 
  }
}
