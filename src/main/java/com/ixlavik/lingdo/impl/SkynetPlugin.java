package com.ixlavik.lingdo.impl;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.leisure.InitializeInterface;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ResourceManager;
import com.ixlavik.lingdo.lib.internal.ServerError;

import java.util.Map;

/**
 * The SDK's core plug-in ("skynet", and "IdsLingdo" for the start-up call of InitRunnable): at
 * start it checks the build with the server (EnvironmentSwitcher) and looks for a new version
 * (UpdateChecker, which offers the download); later it answers the update, game config and
 * charge-point config calls of IdsLingdo. Its texts are in assets/lingdo/skynet/values.xml.
 */
public class SkynetPlugin extends Plugin implements InitializeInterface {

    private static SkynetPlugin sInstance;

    private ResourceManager mResourceManager;

    public static synchronized SkynetPlugin getInstance() {
        if (sInstance == null) {
            sInstance = new SkynetPlugin();
        }
        return sInstance;
    }

    @Override
    protected void onInitialize(Context context) {
        mResourceManager = new ResourceManager(context);
        mResourceManager.addStringPath(ResourceManager.GLOBAL_PATH, "string", "values.xml");
        mResourceManager.addStringPath("lingdo/skynet", "string", "values.xml");
        mResourceManager.commit();
    }

    @Override
    public ResourceManager getResourceManager() {
        return mResourceManager;
    }

    public String getAppPackageName() {
        return getApplicationContext().getPackageName();
    }

    /**
     * The SDK's start with the game's key and secret: the build check with the server and the
     * daily update check. The handler, when given, learns that both were started.
     */
    public void initialize(Activity activity, String consumerKey, String consumerSecret,
            PluginResultHandler handler, boolean reserved) {
        EnvironmentSwitcher.retrieveConfig();
        new UpdateChecker(this).checkUpdate(new CheckCallbackImpl(this));
        if (handler != null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        }
    }

    @Override
    public void checkUpdate(Map<String, Object> extras, PluginResultHandler handler) {
        new UpdateChecker(this).checkUpdate(handler);
    }

    @Override
    public void versionUpdateCheck(Map<String, Object> extras, PluginResultHandler handler) {
        new UpdateChecker(this).versionUpdateCheck(extras, handler);
    }

    @Override
    public void versionUpdate(Map<String, Object> extras, PluginResultHandler handler) {
        new UpdateChecker(this).versionUpdate(extras, handler);
    }

    @Override
    public void getGameConfig(int configType, Map<String, String> extras, final PluginResultHandler handler) {
        SkynetDataRequest.requestGameConfigData(configType, extras, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, String.valueOf(response)));
            }

            @Override
            public void onFail(ServerError error) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
            }
        });
    }

    @Override
    public void getMultiChargePointConfig(Map<String, Object> extras, PluginResultHandler handler) {
        new GameConfig().getMultiChargePointConfig(this, extras, handler);
    }
}
