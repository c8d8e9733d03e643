/*
 * Runs SDK start-up for an activity. It starts the tracking API, initializes the plugin named
 * "IdsLingdo" and the "noUi" login plugin, then marks IdsLingdo as initialized and tells its init
 * listener. The keys, channel and params all come from IdsLingdoCache.
 */
package com.ixlavik.lingdo.api;

import android.app.Activity;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.utils.LogUtil;

final class InitRunnable implements Runnable {
    final Activity activity;

    InitRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (IdsLingdoConfig.DEBUG_VERSION) {
            Log.i("IdsLingdo", "SDK_VERSION=" + IdsLingdoCache.get().getSdkVersion());
        }
        String channelId = IdsLingdoCache.get().getChannelId();
        // This call sits outside any try block, so an exception here leaves run, and the later
        // steps, including setting the init flag, do not happen.
        CalbeDexAPI.initApi(activity.getApplicationContext(), IdsLingdoCache.get().getConsumerKey(), channelId, IdsLingdoCache.get().getSdkVersion());


        try {
            // The method is found by name, so the parameter-type array must match the plugin's
            // initialize signature in order and length. The handler is passed as null and the last
            // flag as false. A failure is only logged, and start-up goes on.
            IdsLingdo.invokePluginMethod("IdsLingdo", "initialize",

                    new Class[]{Activity.class, String.class, String.class, PluginResultHandler.class, boolean.class},
                    new Object[]{activity, IdsLingdoCache.get().getConsumerKey(), IdsLingdoCache.get().getConsumerSecret(), null, false});
        } catch (Exception e) {
            LogUtil.d(IdsLingdo.TAG, "IdsLingdo initialize fail Exception");
        }

        // A missing plugin makes the call on the null cast throw; that exception, like any other
        // from socialInit, is only logged.
        try {
            ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).socialInit(activity, IdsLingdoCache.get().getParams());
        } catch (Exception e) {
            LogUtil.d(IdsLingdo.TAG, "IdsLingdo initialize  noUi UserLoginInterface fail Exception");
        }


        // The flag is set once both plugin steps have been tried, whether or not they succeeded,
        // so onSuccess fires even when one of them failed.
        IdsLingdo.sHasInitializingDone = true;

        //触发初始化监听器
        if (IdsLingdo.mInitListener != null) {
            IdsLingdo.mInitListener.onSuccess();
        }
    }
}
