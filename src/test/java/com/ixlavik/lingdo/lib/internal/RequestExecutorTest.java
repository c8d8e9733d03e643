package com.ixlavik.lingdo.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.impl.bean.UpdateInfo;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubserver.StubServer;

/** How answers of the SDK's server become results or ServerErrors. */
@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startLocal();
        SdkTestSupport.resetSdk();
        Context context = RuntimeEnvironment.getApplication();
        IdsLingdoCache.get(context);
        IdsLingdoConfig.checkConfig(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serverErrorsAreMappedFromTheirBodies() {
        // a 4xx answer carrying err_code and err_detail is that ServerError
        Object refused = RequestExecutor.makeBlockRequest("GET", "game_config", new HashMap<String, String>(),
                RequestExecutor.FLAG_SECURE, null);
        assertTrue(refused instanceof ServerError);
        assertEquals(401, ((ServerError) refused).err_code);
        assertEquals("consumer_key missing", ((ServerError) refused).err_detail);

        // a 200 answer that is no object of the asked class but has "error" is a ServerError with that text
        server.route("/sdk/feed/broken_update", request -> "{\"version\":[1],\"error\":\"version unknown\"}");
        Object broken = RequestExecutor.makeBlockRequest("GET", "broken_update", null, 0, UpdateInfo.class);
        assertTrue(broken instanceof ServerError);
        assertEquals(200, ((ServerError) broken).err_code);
        assertEquals("version unknown", ((ServerError) broken).err_detail);

        // a 200 answer with api_version and a code other than E00000000 is a ServerError with the server's desc
        server.route("/sdk/feed/wrong_password", request -> "{\"api_version\":\"1\",\"code\":\"E10001\",\"desc\":\"wrong password\"}");
        Object wrong = RequestExecutor.makeBlockRequest("GET", "wrong_password", null, 0, UpdateInfo.class);
        assertTrue(wrong instanceof ServerError);
        assertEquals("wrong password", ((ServerError) wrong).err_detail);

        // a readable answer is the object, taken from "result"
        Object info = RequestExecutor.makeBlockRequest("GET", "version/checkupdate", null, RequestExecutor.FLAG_OAUTH,
                UpdateInfo.class);
        assertEquals("1.0.0", ((UpdateInfo) info).version);
    }
}
