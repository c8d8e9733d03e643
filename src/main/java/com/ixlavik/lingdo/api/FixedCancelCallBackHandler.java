package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class FixedCancelCallBackHandler implements PluginResultHandler {
  final IdsLingdo.CallBack cb;

  FixedCancelCallBackHandler(IdsLingdo.CallBack cb) {
    this.cb = cb;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    if (result.getStatus() == PluginResult.Status.OK) {
      this.cb.onSucceed();
    } else if (result.getStatus() == PluginResult.Status.CANCEL) {
      // Cancel always reports the fixed text "Cancel", while failure passes getMessage. cb is
      // called without a null check.
      this.cb.onCancle("Cancel");
    } else {
      this.cb.onFailed(result.getMessage());
    } 
  }
}
