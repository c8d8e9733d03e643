package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class IdsLingdo$44 implements PluginResultHandler {
  final IdsLingdo.CallBack val$cb;

  IdsLingdo$44(IdsLingdo.CallBack paramCallBack) {
    this.val$cb = paramCallBack;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult) {
    PluginResult.Status status = paramPluginResult.getStatus();
    // Same mapping as the getMessage handlers, but the text is the raw message's toString. It is
    // read before the status check, so it is computed even on success.
    String str = paramPluginResult.getRawMessage().toString();
    if (PluginResult.Status.OK.equals(status)) {
      Log.d(IdsLingdo.TAG, "success");
      this.val$cb.onSucceed();
    } else if (PluginResult.Status.CANCEL.equals(status)) {
      Log.d(IdsLingdo.TAG, "error");
      this.val$cb.onCancle(str);
    } else {
      this.val$cb.onFailed(str);
    } 
  }
}
