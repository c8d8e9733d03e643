/*
 * For each test, a local stub pay server and the pay framework start on a fresh activity. The test
 * switches the connectivity shadow to show several things: an event reported offline lands in the
 * countstore preferences, it is sent once a login follows with the network back, the store is then
 * empty, and the event does not go out twice.
 */
package com.zalrivio.lib.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlavik.lingdo.SdkTestSupport;
import com.miriren.android.PayTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.PayRoutes;
import stubserver.StubServer;

/**
 * P3: the charge statistics go to the pay server as "action|product|payMethod"; while the device
 * is offline they are kept and the framework's next start sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class CountTest {

    private static final String EVENT = "dsky_sdk_wechat_h5_pay_click|avg_charge|1001";

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startLocal();
        PayTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayTestSupport.initialize(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Replaces the active network info through Robolectric's shadow with a Wi-Fi network in the
     * CONNECTED or DISCONNECTED state, so connectivity checks made through this
     * ConnectivityManager see the device as online or offline.
     */
    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void eventsOfAnOfflineDeviceAreKeptAndSentAtTheFrameworksNextStart() throws Exception {
        SharedPreferences store = activity.getSharedPreferences("countstore", 0);
        network(false);
        Count.onActionReportEventOne("avg_charge", Count.DSKY_SDK_WECHAT_H5_PAY_CLICK, "1001");
        // A missing key reads as empty text, so the wait ends only once the event has been written
        // to the store.
        SdkTestSupport.await("the kept event", () -> store.getString("statistics_event", "").contains(EVENT));
        assertFalse(PayRoutes.events.contains(EVENT));

        network(true);
        PayTestSupport.logIn(activity, "player-1");
        SdkTestSupport.await("the sent event", () -> PayRoutes.events.contains(EVENT));
        SdkTestSupport.await("the emptied store", () -> store.getString("statistics_event", "").isEmpty());

        // online, an event goes at once, its pay method intact
        Count.onActionReportEventOne("avg_charge", Count.DSKY_SDK_EWALLET_PAY_CLICK, "1009");
        SdkTestSupport.await("the next event", () -> PayRoutes.events.contains("dsky_sdk_ewallet_pay_click|avg_charge|1009"));
        // Only one copy of the first event is on the server: sending the kept events did not leave
        // it behind to go out again with the next one.
        assertEquals(1, PayRoutes.events.stream().filter(EVENT::equals).count());
        assertTrue(store.getString("statistics_event", "").isEmpty());
    }
}
