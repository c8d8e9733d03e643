package com.dorribex.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorribex.android.DorriBex.IxlavikCallback;
import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.api.IdsLingdo;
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

import stubserver.StubServer;

/**
 * S5 through DorriBex: a QQ login through the "noUi" and "qq" plug-ins, against the sign-in
 * service's and the QQ open SDK's stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DorriBexSocialLoginTest {

    private StubServer server;
    private Activity activity;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = StubServer.startLocal();
        SdkTestSupport.resetSdk();
        LoginTestSupport.resetLogin();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IdsLingdo.Settings settings = new IdsLingdo.Settings("", "");
        settings.getParams().put("GAME_ID", "1");
        settings.getParams().put("HAS_UI", "1");
        settings.getParams().put("QQ_APP_ID", "1106000001");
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

    private IxlavikCallback callback(final String name) {
        return (code, msg) -> events.add(name + " " + code + " " + msg);
    }

    private String await(final String prefix) throws InterruptedException {
        SdkTestSupport.await(prefix, () -> find(prefix) != null);
        return find(prefix);
    }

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
        DorriBex.socialLogout(activity, callback("logout"));
        assertTrue(await("logout").startsWith("logout " + IxlavikCallback.RESULT_SUCCESS));
    }
}
