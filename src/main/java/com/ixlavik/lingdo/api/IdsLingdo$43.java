package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class IdsLingdo$43 implements PluginResultHandler {
  final IdsLingdo.CallBack val$cb;

  IdsLingdo$43(IdsLingdo.CallBack paramCallBack) {
    this.val$cb = paramCallBack;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult) {
    PluginResult.Status status = paramPluginResult.getStatus();
    // Cancel and failure text come from getMessage, not the raw message. Success passes nothing,
    // and statuses other than OK and CANCEL go to onFailed.
    String str = paramPluginResult.getMessage();
    if (paramPluginResult.getStatus() == PluginResult.Status.OK) {
      this.val$cb.onSucceed();
    } else if (PluginResult.Status.CANCEL.equals(status)) {
      Log.d(IdsLingdo.TAG, "error");
      this.val$cb.onCancle(str);
    } else {
      this.val$cb.onFailed(str);
    } 
  }
}
