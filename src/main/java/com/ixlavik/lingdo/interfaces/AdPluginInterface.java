package com.ixlavik.lingdo.interfaces;

import android.app.Activity;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

/**
 * The "ad" plug-in: shows a promotion ad of the given type and block.
 */
public interface AdPluginInterface extends PluginInterface {
    void activatePromotionAdAsyn(Activity activity, int adType, String blockId, PluginResultHandler handler);
}
