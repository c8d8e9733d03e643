package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class IdsLingdo$41 implements PluginResultHandler {
  final IdsLingdo.CallBack val$cb;

  IdsLingdo$41(IdsLingdo.CallBack paramCallBack) {
    this.val$cb = paramCallBack;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult) {
    PluginResult.Status status = paramPluginResult.getStatus();
    // The text is used only on failure; success calls onSucceed with no argument. CANCEL is
    // treated as a failure.
    String str = paramPluginResult.getRawMessage().toString();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.val$cb.onSucceed();
    } else {
      Log.d(IdsLingdo.TAG, "error");
      this.val$cb.onFailed(str);
    } 
  }
}
