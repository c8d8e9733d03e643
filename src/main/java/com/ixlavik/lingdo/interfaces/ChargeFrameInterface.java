/*
 * Declares the charge plug-in's calls: a boolean read and written through getCharegeOnce and
 * setCharegeOnce, and two ways to start paying from a request map. Both of these report
 * asynchronously to a handler.
 */
package com.ixlavik.lingdo.interfaces;

import android.app.Activity;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

import java.util.Map;

/**
 * The "charge" plug-in: pays an order through the charge centre.
 */
public interface ChargeFrameInterface extends PluginInterface {
    /**
     * Plain getter and setter pair for one boolean that the implementation keeps between calls.
     */
    boolean getCharegeOnce();

    void setCharegeOnce(boolean chargeOnce);

    void showChargeView(Activity activity, Map<Object, Object> payRequest, PluginResultHandler handler);

    void startPayByMethodId(Activity activity, Map<Object, Object> payRequest, PluginResultHandler handler);
}
