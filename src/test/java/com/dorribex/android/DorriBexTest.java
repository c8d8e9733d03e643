/*
 * Drives the DorriBex facade end to end against a StubServer on the local machine, from an SDK
 * that is reset and then initialized with game, UI and QQ parameters before each test. Every
 * callback appends one line to the shared events list, either "name code message" or "name
 * ok|failed|cancel data". await polls the main looper until a line with the wanted prefix appears,
 * so assertions pick out results by prefix rather than by position. Registering an account is how
 * tests get a logged-in player before the account, credential and real-name calls.
 */
package com.dorribex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorribex.android.DorriBex.DorriBexCallBack;
import com.dorribex.android.DorriBex.IxlavikCallback;
import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.unify.LoginTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * S5 through DorriBex: its calls reach the "noUi", "user" and "qq" plug-ins, against the sign-in
 * service's and the QQ open SDK's stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DorriBexTest {

    private StubServer server;
    private Activity activity;
    /**
     * Synchronized because callbacks may add from other threads while find reads it; find also
     * holds the list's lock for its whole loop, since iterating a synchronizedList is not guarded
     * by the list itself.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = StubServer.startLocal();
        // Both resets run before initialize so that singletons and login state left by an earlier
        // test in the same JVM don't carry over into this one.
        SdkTestSupport.resetSdk();
        LoginTestSupport.resetLogin();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IdsLingdo.Settings settings = new IdsLingdo.Settings("", "");
        settings.getParams().put("GAME_ID", "1");
        settings.getParams().put("HAS_UI", "1");
        settings.getParams().put("QQ_APP_ID", "1106000001");
        // The listener is set before initialize because setUp then waits for its "init" event;
        // onError adds "init error ...", which contains("init") does not match, so a failed start
        // ends in await's timeout rather than passing.
        IdsLingdo.setInitListener(new IdsLingdo.InitListener() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onError(String message) {
                events.add("init error " + message);
            }
        });
        IdsLingdo.initialize(activity, settings);
        SdkTestSupport.await("the SDK's start", () -> events.contains("init"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Records name, numeric code and message separated by spaces; callback("login") answered with
     * RESULT_SUCCESS and message m adds "login <RESULT_SUCCESS> m", which tests check with
     * startsWith.
     */
    private IxlavikCallback callback(final String name) {
        return (code, msg) -> events.add(name + " " + code + " " + msg);
    }

    /**
     * Each of the three outcomes adds a distinct word, so "verified ok false" means onSucceeded
     * delivered the data "false".
     */
    private DorriBexCallBack realName(final String name) {
        return new DorriBexCallBack() {
            @Override
            public void onSucceeded(String data) {
                events.add(name + " ok " + data);
            }

            @Override
            public void onFailed(String msg) {
                events.add(name + " failed " + msg);
            }

            @Override
            public void onCancle(String msg) {
                events.add(name + " cancel " + msg);
            }
        };
    }

    /**
     * Returns the earliest event with the prefix, so a second call with the same prefix in one
     * test returns that same event, not a newer one; the auto-login check relies on this when it
     * calls await("auto") twice.
     */
    private String await(final String prefix) throws InterruptedException {
        SdkTestSupport.await(prefix, () -> find(prefix) != null);
        return find(prefix);
    }

    /**
     * Returns null when nothing matches; the prefix is matched at the start only, so "logout ..."
     * is not taken for "login".
     */
    private String find(String prefix) {
        synchronized (events) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return event;
                }
            }
        }
        return null;
    }

    /** Registers a named account through DorriBex.post, which logs it in. */
    private void register(String name) throws InterruptedException {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", name);
        params.put("password", "secret1");
        params.put("type", "1");
        DorriBex.post("register", params, callback("register"));
        // Success is read as the code that follows "register " in the recorded line.
        assertTrue(await("register").startsWith("register " + IxlavikCallback.RESULT_SUCCESS));
    }

    @Test
    public void theUserIdAfterALoginThroughTheNoUiPlugin() throws Exception {
        // Before any login the user id is the empty string, not null.
        assertEquals("", DorriBex.getUserId());
        register("reader11");

        HashMap<String, Object> login = new HashMap<>();
        // type is an Integer here while register passes the String "1"; the params map holds
        // Objects, so either kind reaches post.
        login.put("type", 2);
        login.put("username", "reader11");
        login.put("password", "secret1");
        DorriBex.post("login", login, callback("login"));
        String answer = await("login");

        String userId = DorriBex.getUserId();
        assertFalse(userId.isEmpty());
        assertTrue(answer, answer.startsWith("login " + IxlavikCallback.RESULT_SUCCESS));
        // The login answer's message must carry the same user id that getUserId reports
        // afterwards.
        assertTrue(answer, answer.contains(userId));
        assertEquals("reader11", DorriBex.getUserNickName());
        assertTrue(DorriBex.getAccountList().contains("reader11"));
    }

    @Test
    public void aQQLoginGivesTheUserIdAndTheQQUser() throws Exception {
        DorriBex.socialLogin(activity, 9, new HashMap<String, Object>(), callback("login"));
        String answer = await("login");

        String userId = DorriBex.getUserId();
        assertTrue(answer, answer.startsWith("login " + IxlavikCallback.RESULT_SUCCESS));
        assertFalse(userId.isEmpty());
        assertTrue(answer, answer.contains(userId));

        DorriBex.getQQUserInfo(callback("qq user"));
        assertTrue(await("qq user").startsWith("qq user " + IxlavikCallback.RESULT_SUCCESS));
        // the next start logs the QQ player in again from the kept QQ login
        DorriBex.autoLogin(callback("auto"));
        assertTrue(await("auto"), await("auto").startsWith("auto " + IxlavikCallback.RESULT_SUCCESS));
        // The auto login must restore the same user id the social login gave.
        assertEquals(userId, DorriBex.getUserId());
        DorriBex.socialLogout(activity, callback("logout"));
        assertTrue(await("logout").startsWith("logout " + IxlavikCallback.RESULT_SUCCESS));
    }

    @Test
    public void theNoUiPluginsAnswersReachTheCallerAsSuccess() throws Exception {
        register("reader12");

        // Both calls run with the session that register just logged in; the get answer must name
        // that account.
        DorriBex.get("account/verify_credentials", new HashMap<String, Object>(), callback("get"));
        assertTrue(await("get").contains("reader12"));
        assertTrue(await("get").startsWith("get " + IxlavikCallback.RESULT_SUCCESS));
        DorriBex.post("accounts/getPrivacy", new HashMap<String, Object>(), callback("post"));
        assertTrue(await("post").startsWith("post " + IxlavikCallback.RESULT_SUCCESS));

        // The header is built for a GET of the local server's URL; its oauth_token must equal the
        // access token the login cached, and a signature entry must be present.
        Map<String, Object> header = DorriBex.getOAuthHeader(
                server.base() + "/sdk/feed/account/verify_credentials", "GET", new HashMap<String, Object>());
        assertEquals(IdsLingdoCache.get().getAccessToken(), header.get("oauth_token"));
        assertTrue(header.containsKey("oauth_signature"));

        DorriBex.isAuthentication(realName("verified"));
        // The account has not done real-name verification yet, so onSucceeded carries "false";
        // showAuthentication then answers onSucceeded with "success".
        assertEquals("verified ok false", await("verified"));
        DorriBex.showAuthentication("张三", "11010519491231002X", realName("real name"));
        assertEquals("real name ok success", await("real name"));

        // Named "logout" so its prefix matches none of the earlier get, post or register lines.
        DorriBex.ledouAccountNoUiLogout(callback("logout"));
        assertTrue(await("logout").startsWith("logout " + IxlavikCallback.RESULT_SUCCESS));
    }
}
