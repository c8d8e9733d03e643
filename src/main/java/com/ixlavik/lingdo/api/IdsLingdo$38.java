package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserInterface;

final class IdsLingdo$38 implements Runnable {
  final IdsLingdo.QueryListener val$queryListener;

  IdsLingdo$38(IdsLingdo.QueryListener paramQueryListener) {
    this.val$queryListener = paramQueryListener;
  }
  
  /**
   * Calls queryMinor on the "user" plugin. The result reaches val$queryListener through
   * IdsLingdo$38$1.
   */
  @Override
  public final void run() {
    ((UserInterface)PluginManager.getDefault(null).findPlugin("user")).queryMinor(new IdsLingdo$38$1(this));
  }
}
