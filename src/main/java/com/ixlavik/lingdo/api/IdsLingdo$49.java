package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class IdsLingdo$49 implements PluginResultHandler {
  final IdsLingdo.IdsLingdoCallBack val$callback;

  IdsLingdo$49(IdsLingdo.IdsLingdoCallBack paramIdsLingdoCallBack) {
    this.val$callback = paramIdsLingdoCallBack;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult) {
    // Both outcomes pass the raw message as a string, and CANCEL counts as failure. A null
    // callback is skipped, so the result is dropped.
    if (paramPluginResult.getStatus() == PluginResult.Status.OK) {
      if (this.val$callback != null)
        this.val$callback.onSucceeded(paramPluginResult.getRawMessage().toString()); 
    } else if (this.val$callback != null) {
      this.val$callback.onFailed(paramPluginResult.getRawMessage().toString());
    } 
  }
}
