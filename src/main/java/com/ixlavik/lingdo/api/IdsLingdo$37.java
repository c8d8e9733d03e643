package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

/**
 * Only OK counts as success. CANCEL and every other status go to onFailed("error"), so onCancle is
 * never called here.
 */
final class IdsLingdo$37 implements PluginResultHandler {
  final IdsLingdo.CallBack val$cb;

  IdsLingdo$37(IdsLingdo.CallBack paramCallBack) {
    this.val$cb = paramCallBack;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult) {
    PluginResult.Status status = paramPluginResult.getStatus();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.val$cb.onSucceed(); 
    } else {
      this.val$cb.onFailed("error"); 
      Log.d(IdsLingdo.TAG, "error");
    } 
  }
}
