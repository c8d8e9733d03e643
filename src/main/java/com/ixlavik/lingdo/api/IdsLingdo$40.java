package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class IdsLingdo$40 implements PluginResultHandler {
  final IdsLingdo.ActivationListener val$cb;

  IdsLingdo$40(IdsLingdo.ActivationListener paramActivationListener) {
    this.val$cb = paramActivationListener;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult) {
    PluginResult.Status status = paramPluginResult.getStatus();
    // The raw message is turned into a string before the status check. It is passed unchanged to
    // onSucceed or onFail.
    String str = paramPluginResult.getRawMessage().toString();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.val$cb.onSucceed(str);
    } else {
      Log.d(IdsLingdo.TAG, "error");
      this.val$cb.onFail(str);
    } 
  }
}
