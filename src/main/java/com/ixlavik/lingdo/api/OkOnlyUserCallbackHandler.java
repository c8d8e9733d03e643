/*
 * Forwards only an OK result, as its getMessage text, to the UserCallback's ononComplete. Cancel
 * and failure statuses reach no callback, so the caller hears nothing in those cases.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

final class OkOnlyUserCallbackHandler implements PluginResultHandler {
  final IdsLingdo.UserCallback cb;

  OkOnlyUserCallbackHandler(IdsLingdo.UserCallback cb) {
    this.cb = cb;
  }
  
  @Override
  public final void onHandlePluginResult(PluginResult result) {
    if (result.getStatus() == PluginResult.Status.OK)
      this.cb
        .ononComplete(result.getMessage()); 
  }
}
