package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class IdsLingdo$46 implements PluginResultHandler {
  final IdsLingdo.UserCallback val$cb;

  IdsLingdo$46(IdsLingdo.UserCallback paramUserCallback) {
    this.val$cb = paramUserCallback;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult) {
    // Only OK reaches the callback, with the message text. Cancel, failure and other statuses get
    // no callback.
    if (paramPluginResult.getStatus() == PluginResult.Status.OK)
      this.val$cb
        .ononComplete(paramPluginResult.getMessage()); 
  }
}
