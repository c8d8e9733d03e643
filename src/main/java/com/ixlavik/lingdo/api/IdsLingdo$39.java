package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class IdsLingdo$39 implements PluginResultHandler {
  final IdsLingdo.ActivationListener val$listener;

  IdsLingdo$39(IdsLingdo.ActivationListener paramActivationListener) {
    this.val$listener = paramActivationListener;
  }
  
  /**
   * The plugin message is ignored. The listener gets only the fixed text "success" for OK, or
   * "error" for any other status, CANCEL included.
   */
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult) {
    PluginResult.Status status = paramPluginResult.getStatus();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.val$listener.onSucceed("success");
    } else {
      Log.d(IdsLingdo.TAG, "error");
      this.val$listener.onFail("error");
    } 
  }
}
