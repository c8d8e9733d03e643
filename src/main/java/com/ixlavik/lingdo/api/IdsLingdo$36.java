package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

/**
 * OK maps to onSucceed, CANCEL to onCancle("cancel"), and any other status to onFailed("error").
 * val$cb is called without a null check.
 */
final class IdsLingdo$36 implements PluginResultHandler {
  final IdsLingdo.CallBack val$cb;

  IdsLingdo$36(IdsLingdo.CallBack paramCallBack) {
    this.val$cb = paramCallBack;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult) {
    PluginResult.Status status = paramPluginResult.getStatus();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.val$cb.onSucceed();
    } else if (PluginResult.Status.CANCEL.equals(status)) {
      Log.d(IdsLingdo.TAG, "cancel");
      this.val$cb.onCancle("cancel");
    } else {
      Log.d(IdsLingdo.TAG, "error");
      this.val$cb.onFailed("error");
    } 
  }
}
