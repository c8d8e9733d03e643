/*
 * Robolectric tests of UdidUtil.fetchUdid against the stub sign-in service. setUp mounts external
 * storage and grants the storage permissions so the file step can read and write. registerPlayer
 * makes a real account over HTTP and returns its token and player id. fetch calls
 * UdidUtil.fetchUdid, waits for its callback and asserts there is exactly one answer per call.
 * clearPref wipes the "device_id_sdk" preferences so a later fetch has to fall through to the
 * service, the files or the device.
 */
package com.d.a.a.udid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ixlavik.lingdo.SdkTestSupport;
import com.udid.sdk.api.UdidManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * C3: the device id of UdidUtil.fetchUdid, resolved from the saved pref, the sign-in service (by
 * the player's token), the files on external storage, then the device.
 */
@RunWith(RobolectricTestRunner.class)
public class UdidUtilTest {

    private StubServer server;
    private Application context;
    /**
     * Synchronized because the answer may be added from a thread other than the test's.
     */
    private final List<UdidResult> results = Collections.synchronizedList(new ArrayList<UdidResult>());

    @Before
    public void setUp() throws Exception {
        // Without a mounted state the external-storage files could not be used, and the file-based
        // fallback would be skipped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = StubServer.startLocal();
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A player of the sign-in service, registered as the no-UI plug-in does; its token and id. */
    private String[] registerPlayer(String name) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.base() + "/sdk/feed/account/register").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("type=1&nickname=" + name + "&password=secret1").getBytes(StandardCharsets.UTF_8));
        }
        String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The token is cut out of the raw JSON body by its "token_key" field.
        String token = body.replaceAll(".*\"token_key\":\"([^\"]*)\".*", "$1");
        connection = (HttpURLConnection) new URL(server.base() + "/sdk/feed/account/verify_credentials").openConnection();
        // The token is sent as an OAuth header; the answer carries the player's id, which the id
        // checks expect back as the device id.
        connection.setRequestProperty("Authorization", "OAuth oauth_token=\"" + token + "\"");
        body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return new String[] { token, body.replaceAll(".*\"player\":\\{\"id\":\"([^\"]*)\".*", "$1") };
    }

    private UdidResult fetch(Context context, String gameId, String token) throws InterruptedException {
        // The list size before the call marks which entry belongs to this fetch.
        int before = results.size();
        UdidUtil.fetchUdid(context, gameId, token, null, results::add);
        SdkTestSupport.await("the device id", () -> results.size() > before);
        // A short pause after the first answer lets a second answer arrive, if one is sent, so the
        // following assertion can catch it.
        SdkTestSupport.settle(100);
        assertEquals("one answer per fetch", before + 1, results.size());
        return results.get(before);
    }

    private void clearPref() {
        context.getSharedPreferences("device_id_sdk", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void theIdComesFromTheServerFirstThenFromTheSavedPref() throws Exception {
        clearPref();
        String[] player = registerPlayer("udid01");

        // With no saved pref and a valid token, the id is the player id from the service.
        assertEquals(player[1], fetch(context, "1", player[0]).udid);

        // An unknown token for another game still yields the player id, now taken from the pref
        // saved by the first fetch.
        assertEquals(player[1], fetch(context, "2", "tk-unknown").udid);
    }

    @Test
    public void withoutPrefOrServerTheGamesFileThenTheDeviceGiveTheId() throws Exception {
        clearPref();
        String[] player = registerPlayer("udid02");
        // This first fetch stores the id for game "7" so the checks below can recover it after the
        // pref is cleared.
        String saved = fetch(context, "7", player[0]).udid;

        clearPref();
        // With the pref cleared and the token refused, game 7's file must supply the id saved
        // earlier.
        assertEquals("the game's file", saved, fetch(context, "7", "tk-refused").udid);
        clearPref();
        // No token and no file for game 8, so the id must come from the device and differ from the
        // service's id.
        String device = fetch(context, "8", null).udid;
        assertEquals(UdidManager.getUdid(context), device);
        assertNotEquals(saved, device);
    }

    @Test
    public void anIdThatCannotBeKeptIsReportedOnceAsAnError() throws Exception {
        // Counts the opens of "device_id_sdk": the first open (count 0) passes and every later one
        // throws, so the id can be looked up but not saved.
        final int[] reads = { 0 };
        Context full = new ContextWrapper(context) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                if (name.equals("device_id_sdk") && reads[0]++ > 0) {
                    throw new IllegalStateException("no space left");
                }
                return super.getSharedPreferences(name, mode);
            }
        };
        clearPref();
        // A null token keeps the service out of the lookup, so failing to save the id is the only
        // error in play.
        UdidUtil.fetchUdid(full, "9", null, null, results::add);
        SdkTestSupport.settle(100);

        // The failure must arrive as a single answer with error "failure" and no id, not as one
        // error per failed write.
        assertEquals(1, results.size());
        assertEquals("failure", results.get(0).error);
        assertNull(results.get(0).udid);
    }
}
