package com.ixlavik.lingdo.interfaces;

import android.app.Activity;

import com.ixlavik.lingdo.base.PluginInterface;

/**
 * The "float_layer" plug-in: the SDK's float button over the game.
 */
public interface FloatLayerInterface extends PluginInterface {
    void showFloatView(Activity activity, boolean show);

    void hideFloatView(Activity activity);
}
