package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class IdsLingdo$48 implements PluginResultHandler {
  final IdsLingdo.CallBack val$cb;

  IdsLingdo$48(IdsLingdo.CallBack paramCallBack) {
    this.val$cb = paramCallBack;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult) {
    if (paramPluginResult.getStatus() == PluginResult.Status.OK) {
      this.val$cb.onSucceed();
    } else if (paramPluginResult.getStatus() == PluginResult.Status.CANCEL) {
      // Cancel always reports the fixed text "Cancel", while failure passes getMessage. val$cb is
      // called without a null check.
      this.val$cb.onCancle("Cancel");
    } else {
      this.val$cb.onFailed(paramPluginResult.getMessage());
    } 
  }
}
