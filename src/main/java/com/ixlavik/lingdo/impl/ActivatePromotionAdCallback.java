/*
 * Starts a promotion ad once a control request succeeds. When the returned control bean is marked
 * open, it asks the plugin registered as "ad" to activate a promotion ad in the stored activity,
 * passing the bean's ad type and block id. A failed request does nothing.
 */
package com.ixlavik.lingdo.impl;

import android.app.Activity;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.AdPluginInterface;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ServerError;

final class ActivatePromotionAdCallback implements RequestCallback {
    final Activity context;

    ActivatePromotionAdCallback(Activity context) {
        this.context = context;
    }

    @Override
    public final void onSuccess(Object obj) {
        try {
            // If obj is not a control bean or is null, the cast or the field read throws; the
            // catch below swallows it, so no ad starts.
            GameDaAction.GameDaControlBean gbean = (GameDaAction.GameDaControlBean) obj;
            if (gbean.open) {
                ((AdPluginInterface) PluginManager.getDefault(null).findPlugin("ad")).activatePromotionAdAsyn(context, gbean.ad_type, gbean.block_id, null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFail(ServerError e) {
    }
}
