package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserInterface;

final class QueryMinorRunnable implements Runnable {
  final IdsLingdo.QueryListener queryListener;

  QueryMinorRunnable(IdsLingdo.QueryListener queryListener) {
    this.queryListener = queryListener;
  }
  
  /**
   * Calls queryMinor on the "user" plugin. The result reaches queryListener through
   * QueryMinorResultHandler.
   */
  @Override
  public final void run() {
    ((UserInterface)PluginManager.getDefault(null).findPlugin("user")).queryMinor(new QueryMinorResultHandler(this));
  }
}
