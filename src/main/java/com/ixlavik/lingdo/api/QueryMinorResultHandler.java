/*
 * Delivers the "user" plug-in's queryMinor answer to the QueryListener held by its
 * QueryMinorRunnable. Every status is logged, but only OK calls onCallback, with the raw message's
 * toString text; other statuses never reach the listener.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

class QueryMinorResultHandler implements PluginResultHandler {
  final QueryMinorRunnable runnable;

  QueryMinorResultHandler(QueryMinorRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onHandlePluginResult(PluginResult result) {
    PluginResult.Status status = result.getStatus();
    Log.d(IdsLingdo.TAG, "queryMinor: mStatus " + status);
    if (status == PluginResult.Status.OK) {
      this.runnable.queryListener.onCallback(result.getRawMessage().toString());
      Log.d(IdsLingdo.TAG, "queryMinor: object " + result.getRawMessage().toString());
    } 
  }
}
