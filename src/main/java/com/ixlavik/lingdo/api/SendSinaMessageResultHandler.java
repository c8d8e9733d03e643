package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class SendSinaMessageResultHandler implements PluginResultHandler {
  final SendSinaMessageRunnable runnable;

  SendSinaMessageResultHandler(SendSinaMessageRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onHandlePluginResult(PluginResult result) {
    // Each branch checks cb for null, so a share can run without a callback. OK maps to
    // onSucceed, CANCEL to onCancle, and anything else to onFailed.
    if (result.getStatus() == PluginResult.Status.OK) {
      if (this.runnable.cb != null)
        this.runnable.cb.onSucceed(); 
    } else if (result.getStatus() == PluginResult.Status.CANCEL) {
      if (this.runnable.cb != null)
        this.runnable.cb.onCancle(result.getMessage()); 
    } else if (this.runnable.cb != null) {
      this.runnable.cb.onFailed(result.getMessage());
    } 
  }
}
