package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class IdsLingdo$47$1 implements PluginResultHandler {
  final IdsLingdo$47 this$0;

  IdsLingdo$47$1(IdsLingdo$47 outer) {
    this.this$0 = outer;
  }

  @Override
  public void onHandlePluginResult(PluginResult param1PluginResult) {
    // Each branch checks val$cb for null, so a share can run without a callback. OK maps to
    // onSucceed, CANCEL to onCancle, and anything else to onFailed.
    if (param1PluginResult.getStatus() == PluginResult.Status.OK) {
      if (this.this$0.val$cb != null)
        this.this$0.val$cb.onSucceed(); 
    } else if (param1PluginResult.getStatus() == PluginResult.Status.CANCEL) {
      if (this.this$0.val$cb != null)
        this.this$0.val$cb.onCancle(param1PluginResult.getMessage()); 
    } else if (this.this$0.val$cb != null) {
      this.this$0.val$cb.onFailed(param1PluginResult.getMessage());
    } 
  }
}
