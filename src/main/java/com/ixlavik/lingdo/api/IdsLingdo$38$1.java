package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class IdsLingdo$38$1 implements PluginResultHandler {
  final IdsLingdo$38 this$0;

  IdsLingdo$38$1(IdsLingdo$38 outer) {
    this.this$0 = outer;
  }

  @Override
  public void onHandlePluginResult(PluginResult param1PluginResult) {
    PluginResult.Status status = param1PluginResult.getStatus();
    Log.d(IdsLingdo.TAG, "queryMinor: mStatus " + status);
    // Only OK reaches the listener, which gets the raw message as a string. Any other status is
    // logged and gets no callback.
    if (status == PluginResult.Status.OK) {
      this.this$0.val$queryListener.onCallback(param1PluginResult.getRawMessage().toString());
      Log.d(IdsLingdo.TAG, "queryMinor: object " + param1PluginResult.getRawMessage().toString());
    } 
  }
}
