/*
 * Robolectric tests of the v1 tracking API against a local stub collector. Each test starts the
 * stub server, clears the recorded routes and resets the process-wide analytics state. Only then
 * does it call initApi with a consumer key, a channel id and an SDK version. Events are read back
 * by type from StatRoutes as field maps, and the tests poll with SdkTestSupport.await because the
 * sends happen asynchronously.
 */
package com.calbedex.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.calbedex.StatTestSupport;
import com.ixlavik.lingdo.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.StatRoutes;
import stubserver.StubServer;

/** C1: the v1 tracking as the SDK calls it (InitRunnable, the login plug-ins, shares, exit). */
@RunWith(RobolectricTestRunner.class)
public class CalbeDexApiTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startLocal();
        StatRoutes.clear();
        // This must run before initApi: CalbeDexAPI keeps a static instance and a shutdown hook,
        // and without the reset an earlier test's state would carry over.
        StatTestSupport.resetAnalytics();
        app = RuntimeEnvironment.getApplication();
        CalbeDexAPI.initApi(app, "avg_consumer_key", "10001", "2.1.0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginAndActionReachTheCollectorWithTheirSchemaFieldsAndTheSessionEnds() throws Exception {
        CalbeDexAPI.onRegisterEvent("1001");
        // Waiting for session_start is taken as enough for the register event to have been
        // recorded as well, since it is read right after without its own wait.
        SdkTestSupport.await("session_start", () -> !StatRoutes.events("session_start").isEmpty());

        Map<String, String> register = StatRoutes.events("register").get(0);
        for (String field : new String[] { "sdk_version", "app_version", "domain", "worldid", "consumerkey", "udid",
                "imei", "imsi", "lang", "device_brand", "device_model", "resolution", "net_type" }) {
            // The field name is the assertion message, so a failure names the empty field.
            assertFalse(field, TextUtils.isEmpty(register.get(field)));
        }
        assertEquals("avg_consumer_key", register.get("consumerkey"));
        // initApi's third argument is sent as "cid"; the consumer key and SDK version also come
        // back unchanged.
        assertEquals("10001", register.get("cid"));
        assertEquals("2.1.0", register.get("sdk_version"));
        assertEquals("1001", register.get("pid"));
        // The session id travels in "int11" and is kept to check that the exit closes this same
        // session.
        String session = StatRoutes.events("session_start").get(0).get("int11");
        assertNotNull(session);

        // a share, as WeixinPlugin reports it
        CalbeDexAPI.onActionReportEvent(Integer.valueOf(160060));
        SdkTestSupport.await("the action report", () -> !StatRoutes.events("report").isEmpty());
        // The Integer action id arrives as text, and the pid of the player registered above is
        // attached without being passed again.
        assertEquals("160060", StatRoutes.events("report").get(0).get("action_id"));
        assertEquals("1001", StatRoutes.events("report").get(0).get("pid"));

        // the exit ends the session that the login started (logging is off)
        CalbeDexAPI.onExitEvent(app);
        SdkTestSupport.await("session_end", () -> !StatRoutes.events("session_end").isEmpty());
        Map<String, String> end = StatRoutes.events("session_end").get(0);
        // A matching int11 shows the exit ended the session that the register started, not a new
        // one.
        assertEquals(session, end.get("int11"));
        assertEquals("1001", end.get("pid"));
        assertNotNull(end.get("onlinetime"));
    }

    @Test
    public void eventsThatBreakTheirSchemaAreNotSent() throws Exception {
        Map<String, Object> recharge = new HashMap<String, Object>();
        recharge.put("pay_money", 6.0f);
        recharge.put("pay_type", 1);
        // Has pay_money and pay_type but lacks "type", so its schema check should fail.
        CalbeDexAPI.onRechargeEvent(recharge); // no type
        Map<String, Object> report = new HashMap<String, Object>();
        report.put("action_id", "share");
        // action_id is text here, while the schema needs a number, so this report should be
        // dropped.
        CalbeDexAPI.onReportEvent(report); // action_id is a number
        // A copy of the rejected recharge plus type 2, so the only difference between the sent and
        // the dropped event is that field.
        Map<String, Object> valid = new HashMap<String, Object>(recharge);
        valid.put("type", 2);
        CalbeDexAPI.onRechargeEvent(valid);

        SdkTestSupport.await("the valid recharge", () -> !StatRoutes.events("recharge").isEmpty());
        // The extra 300 ms after the valid event arrives gives the invalid ones time to show up if
        // they had been sent, so the count of 1 and the empty report list mean something.
        SdkTestSupport.settle(300);
        assertEquals(1, StatRoutes.events("recharge").size());
        assertEquals("2", StatRoutes.events("recharge").get(0).get("type"));
        assertTrue(StatRoutes.events("report").isEmpty());
    }
}
