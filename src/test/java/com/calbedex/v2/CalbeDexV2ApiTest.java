/*
 * Robolectric tests of the v2 analytics as the "dlog" plug-in and EventTracker send them. Reports
 * go into the skynetreport.db queue and leave through ODRService, which nothing starts on its own
 * here. awaitFlow and the other waits therefore call StatTestSupport.runReportService on each poll
 * to deliver the pending service requests. setUp resets the analytics and SDK singletons and saves
 * the default uncaught-exception handler. tearDown stops the service and restores that handler, so
 * crash handlers installed during a test do not reach the next one.
 */
package com.calbedex.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedex.StatTestSupport;
import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.talvetro.baselibrary.util.EventTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StatRoutes;
import stubserver.StubServer;

/**
 * C2: the v2 flows as the SDK's "dlog" plug-in and the app's EventTracker send them, through the
 * report queue (ODRService, skynetreport.db); and the crash reports of both trackers.
 */
@RunWith(RobolectricTestRunner.class)
public class CalbeDexV2ApiTest {

    /**
     * Parameter types for the reflective initDlogSdk call: a Context and five strings, in the
     * order start() passes its values.
     */
    private static final Class<?>[] INIT = { Context.class, String.class, String.class, String.class, String.class, String.class };
    /**
     * PlayerLogin takes three strings: player id, open id and the same "7" given to initDlogSdk.
     */
    private static final Class<?>[] PLAYER = { String.class, String.class, String.class };

    private StubServer server;
    private Application app;
    private PluginInterface dlog;
    /**
     * Kept because the trackers replace the default handler when they start.
     */
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startLocal();
        StatRoutes.clear();
        StatTestSupport.resetAnalytics();
        SdkTestSupport.resetSdk();
        app = RuntimeEnvironment.getApplication();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        dlog = PluginManager.getDefault(app).findPlugin("dlog");
    }

    @After
    public void tearDown() {
        StatTestSupport.stopReportService();
        Thread.setDefaultUncaughtExceptionHandler(previous);
        server.stop();
    }

    /** What IdsLingdo.initialize does at each start of the game. */
    private void start() {
        // "7", the consumer key, "10001", "udid-1" and "2.1.0" are the values the PlayerLogin and
        // CustomEventFlow checks below expect to find in the flows.
        dlog.invoke("initDlogSdk", INIT, new Object[] { app, "7", "avg_consumer_key", "10001", "udid-1", "2.1.0" });
    }

    private void awaitFlow(String name, int count) throws InterruptedException {
        SdkTestSupport.await(name, () -> {
            // Pumping on every poll delivers the queued reports while the wait runs; without it
            // the flows would never reach the stub server.
            StatTestSupport.runReportService();
            return StatRoutes.flows(name).size() >= count;
        });
    }

    @Test
    public void loginAndCustomEventReachTheCollectorAndALogoutIsKeptForTheNextStart() throws Exception {
        start();
        dlog.invoke("PlayerLogin", PLAYER, new Object[] { "1001", "openid-1", "7" });
        EventTracker.getInstance().trackEvent("avg_event_0002", "login", "phone", "");

        awaitFlow("CustomEventFlow", 1);
        awaitFlow("DeviceStart", 1);
        awaitFlow("PlayerLogin", 1);
        List<String> login = StatRoutes.flows("PlayerLogin").get(0);
        // The second field must be a timestamp of the form four-digit year, month and day, then
        // hours, minutes and seconds.
        assertTrue(login.get(1), login.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(login.containsAll(List.of("7", "avg_consumer_key", "10001", "udid-1", "2.1.0", "1001", "openid-1")));
        List<String> event = StatRoutes.flows("CustomEventFlow").get(0);
        assertTrue(event.containsAll(List.of("avg_consumer_key", "udid-1", "1001", "avg_event_0002", "login", "phone")));

        // the game ends without a logout: the next start sends the logout kept since the login
        StatTestSupport.stopReportService();
        start();
        awaitFlow("PlayerLogout", 1);
        List<String> logout = StatRoutes.flows("PlayerLogout").get(0);
        assertTrue(logout.containsAll(List.of("1001", "openid-1", "udid-1")));
        // The last field of the logout flow must consist of digits only.
        assertTrue(logout.get(logout.size() - 1).matches("\\d+"));
    }

    @Test
    public void reportsMadeWhileTheCollectorIsDownArriveAfterItIsUp() throws Exception {
        start();
        awaitFlow("DeviceStart", 1);
        // The port is kept so the restarted server listens at the same address and the queued
        // report can still reach it.
        int port = server.port();
        server.stop();

        EventTracker.getInstance().trackEvent("avg_event_0015", "game-1", "", "");
        SdkTestSupport.await("the stored report", () -> {
            StatTestSupport.runReportService();
            // A single stored row shows the custom event was queued locally because the collector
            // was down, not lost.
            return storedReports() == 1;
        });

        server = StubServer.startOn(port);
        // A new report after the restart makes the queue send again; the earlier custom event must
        // arrive along with the money flow.
        EventTracker.getInstance().trackMoney(90, 10, 3, 1, 1, 5, "");
        awaitFlow("MoneyFlow", 1);
        awaitFlow("CustomEventFlow", 1);
        assertTrue(StatRoutes.flows("CustomEventFlow").get(0).contains("avg_event_0015"));
        // The queue emptying shows both reports were removed once delivered.
        SdkTestSupport.await("the queue to empty", () -> storedReports() == 0);
    }

    @Test
    public void aCrashIsReportedOnceToEachCollectorCutTo500Characters() throws Exception {
        List<Throwable> reachedTheSystem = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reachedTheSystem.add(e));
        // Initialising both trackers twice in one process checks that their crash handlers do not
        // stack into duplicate reports.
        for (int i = 0; i < 2; i++) { // two starts in one process
            CalbeDexAPI.initApi(app, "avg_consumer_key", "10001", "2.1.0");
            start();
        }
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < 600; i++) {
            message.append('m');
        }
        IllegalStateException crash = new IllegalStateException(message.toString());
        // The current default handler is called on a worker thread instead of throwing, so the
        // trackers' handler chain runs and ends at the recording handler set above.
        Thread worker = new Thread(() -> Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash));
        worker.start();
        worker.join();

        awaitFlow("CrashFlow", 1);
        SdkTestSupport.await("the v1 error log", () -> !StatRoutes.events("error_log").isEmpty());
        // Settling and pumping once more gives a duplicate crash report time to arrive before the
        // counts are checked.
        SdkTestSupport.settle(300);
        StatTestSupport.runReportService();
        assertEquals(1, StatRoutes.flows("CrashFlow").size());
        List<String> flow = StatRoutes.flows("CrashFlow").get(0);
        // The 600-character message must be cut to its first 500 characters in both the v2 flow
        // and the v1 error log.
        assertEquals(message.substring(0, 500), flow.get(flow.size() - 1));
        assertEquals(1, StatRoutes.events("error_log").size());
        Map<String, String> error = StatRoutes.events("error_log").get(0);
        assertEquals(message.substring(0, 500), error.get("error_detail"));
        assertEquals("9010", error.get("action_id"));
        // The crash must be passed on exactly once to the handler that was the default before the
        // trackers started.
        assertEquals(List.of(crash), reachedTheSystem);
    }

    /**
     * Counts the rows still queued, opening the database read-only and closing it in the finally
     * block even if the query fails.
     */
    private int storedReports() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("skynetreport.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM report_data_table", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }
}
