/*
 * Drives the skynet plug-in's start-up update check and its config calls against a local stub
 * server, after each test resets the SDK, caches the consumer key and secret, checks the config
 * and loads every plug-in. SdkRoutes.latestVersion chooses the version the server reports. A
 * higher value should raise an update dialog, while the default "1.0.0" should give a "latest
 * version" answer and no dialog. Answers arrive asynchronously, so tests catch them in
 * AtomicReferences through callbacks and poll with SdkTestSupport.await. tearDown puts the static
 * version back so later tests start from it.
 */
package com.ixlavik.lingdo.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.interfaces.leisure.InitializeInterface;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.utils.BasicConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.SdkRoutes;
import stubserver.StubServer;

/**
 * S8 through the "skynet" plug-in as the SDK's start (InitRunnable) and IdsLingdo's runnables call
 * it: the update check against the SDK's server, and the game and charge-point configs.
 */
@RunWith(RobolectricTestRunner.class)
public class SkynetPluginTest {

    /**
     * Started fresh for each test and stopped in tearDown, so routes changed in one test never
     * leak into the next.
     */
    private StubServer server;
    private Activity activity;
    private SkynetPlugin skynet;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startLocal();
        // With "1.0.0" the check answers "latest version" and shows no dialog, as the third test
        // asserts, so a test sees an update only when it raises this value.
        SdkRoutes.latestVersion = "1.0.0";
        SdkTestSupport.resetSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IdsLingdoCache cache = IdsLingdoCache.get(activity);
        // Key and secret are put and committed before checkConfig and plug-in loading, so both
        // steps run with credentials already in the cache.
        cache.put("consumer_key", "avg_consumer_key");
        cache.put("consumer_secret", "avg_consumer_secret");
        cache.commit();
        cache.setCurrentActivity(activity);
        IdsLingdoConfig.checkConfig(activity);
        PluginManager.getDefault(activity).loadAllPlugins();
        // The plug-in registered as "IdsLingdo" is cast to SkynetPlugin to call initialize; the
        // other tests look up "skynet" and use it through InitializeInterface.
        skynet = (SkynetPlugin) PluginManager.getDefault(null).findPlugin("IdsLingdo");
    }

    @After
    public void tearDown() {
        server.stop();
        // latestVersion is static, so it is restored here even when a test failed after raising
        // it.
        SdkRoutes.latestVersion = "1.0.0";
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedForDownloadAtStart() throws Exception {
        // "1.1.0" is above "1.0.0", so initialize's update check should offer a download.
        SdkRoutes.latestVersion = "1.1.0";
        skynet.initialize(activity, "avg_consumer_key", "avg_consumer_secret", null, false);

        // The dialog shows only after the server's answer, so the test polls for it before reading
        // the title, message and positive button.
        SdkTestSupport.await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现新版本1.1.0"));
        assertEquals("下载", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aSingleDigitNewerVersionIsOfferedToo() throws Exception {
        // A one-part version such as "5" must still compare as newer than the three-part "1.0.0".
        SdkRoutes.latestVersion = "5";
        skynet.initialize(activity, "avg_consumer_key", "avg_consumer_secret", null, false);

        SdkTestSupport.await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("发现新版本5"));
    }

    @Test
    public void theLatestVersionShowsNoDialogAndIsReportedAsLatest() throws Exception {
        skynet.initialize(activity, "avg_consumer_key", "avg_consumer_secret", null, false);
        // checkUpdate_time appears once the start-up check has finished, so the explicit check
        // below does not overlap it.
        SdkTestSupport.await("the update check", () -> BasicConfig.getString("checkUpdate_time") != null);

        AtomicReference<PluginResult> result = new AtomicReference<>();
        ((InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet"))
                .versionUpdateCheck(new HashMap<String, Object>(), result::set);
        SdkTestSupport.await("the version check", () -> result.get() != null);

        // The "latest" case still ends with status OK, and ret is 0, with the reason in error_msg.
        assertEquals(PluginResult.Status.OK, result.get().getStatus());
        JSONObject answer = new JSONObject(result.get().getMessage());
        assertEquals(0, answer.getInt("ret"));
        assertEquals("已是最新版本", answer.getString("error_msg"));
        // Null here shows that no dialog appeared during either check.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gameAndChargePointConfigsComeFromTheServer() throws Exception {
        InitializeInterface plugin = (InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet");
        AtomicReference<PluginResult> config = new AtomicReference<>();
        // Source type 3 goes out and comes back as the string "3" in result, beside the channel id
        // the server adds.
        plugin.getGameConfig(3, new HashMap<String, String>(), config::set);
        SdkTestSupport.await("the game config", () -> config.get() != null);
        assertEquals(PluginResult.Status.OK, config.get().getStatus());
        JSONObject game = new JSONObject(config.get().getMessage()).getJSONObject("result");
        assertEquals("3", game.getString("source_type"));
        assertEquals("10001", game.getString("channel_id"));

        AtomicReference<PluginResult> points = new AtomicReference<>();
        // Null parameters are accepted, and the stub's answer holds two charge points.
        plugin.getMultiChargePointConfig(null, points::set);
        SdkTestSupport.await("the charge points", () -> points.get() != null);
        JSONArray list = new JSONObject(points.get().getMessage()).getJSONArray("result");
        assertEquals(2, list.length());
    }
}
