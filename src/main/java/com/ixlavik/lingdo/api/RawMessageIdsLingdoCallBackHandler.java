/*
 * Passes the raw message's toString text to an IdsLingdoCallBack: onSucceeded for OK and onFailed
 * for every other status, cancel included. A null callback is allowed; the result is then dropped
 * without the raw message being read.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class RawMessageIdsLingdoCallBackHandler implements PluginResultHandler {
  final IdsLingdo.IdsLingdoCallBack callback;

  RawMessageIdsLingdoCallBackHandler(IdsLingdo.IdsLingdoCallBack callback) {
    this.callback = callback;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    if (result.getStatus() == PluginResult.Status.OK) {
      if (this.callback != null)
        this.callback.onSucceeded(result.getRawMessage().toString()); 
    } else if (this.callback != null) {
      this.callback.onFailed(result.getRawMessage().toString());
    } 
  }
}
