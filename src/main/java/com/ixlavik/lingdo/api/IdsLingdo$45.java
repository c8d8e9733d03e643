package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class IdsLingdo$45 implements PluginResultHandler {
  final IdsLingdo.CallBack val$cb;

  IdsLingdo$45(IdsLingdo.CallBack paramCallBack) {
    this.val$cb = paramCallBack;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult) {
    PluginResult.Status status = paramPluginResult.getStatus();
    String str = paramPluginResult.getMessage();
    // Unlike the other CallBack handlers, success passes the message text to onSucceed. Cancel and
    // failure pass the same getMessage text.
    if (paramPluginResult.getStatus() == PluginResult.Status.OK) {
      this.val$cb.onSucceed(paramPluginResult.getMessage());
    } else if (PluginResult.Status.CANCEL.equals(status)) {
      Log.d(IdsLingdo.TAG, "error");
      this.val$cb.onCancle(str);
    } else {
      this.val$cb.onFailed(str);
    } 
  }
}
