/*
 * Tests login type 6 for WeChat and QQ through IdsLingdo, against a local stub server. setUp
 * starts the server, resets the share and login singletons and builds an Activity; each test then
 * initializes the SDK with the share app ids and registers a listener that collects users. For
 * WeChat, login plays WeChat's part: it reads the sign-in request the app started, answers with a
 * code carrying that request's state and transaction, and waits for the listener to get a new
 * user.
 */
package com.ixlavik.lingdo.unify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.lib.common.UserInfo;
import com.ixlavik.lingdo.plugin.ShareTestSupport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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

import stubserver.ShareRoutes;
import stubserver.StubServer;

/**
 * S2's login type 6 through IdsLingdo: the unify login asks the "weixin" or "qq" plug-in for the
 * player's token (WeChat answering the sign-in request, QQ's SDK stand-in at once) and logs in
 * with it at the sign-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private StubServer server;
    private Activity activity;
    /**
     * The login listener fills this list and the waiting test polls it, so it is a synchronized
     * list.
     */
    private final List<UserInfo> users = Collections.synchronizedList(new ArrayList<UserInfo>());

    @Before
    public void setUp() throws Exception {
        server = StubServer.startLocal();
        ShareTestSupport.reset();
        LoginTestSupport.resetLogin();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void initialize() throws Exception {
        ShareTestSupport.initialize(activity);
        IdsLingdo.setLoginListener(new IdsLingdo.LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                users.add(userInfo);
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onFailed(int errorCode, String message) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private UserInfo login(String type) throws Exception {
        // Counting users first lets login return the user this call produced: after one earlier
        // login, before is 1 and the result is users.get(1).
        int before = users.size();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        IdsLingdo.loginUnify(activity, 6, params);
        if (type.equals("wechat")) {
            // WeChat asks its user, who agrees: it answers with a sign-in code for the game
            SendAuth.Req request = new SendAuth.Req();
            request.fromBundle(ShareTestSupport.requestTo(ShareTestSupport.WECHAT).getExtras());
            SendAuth.Resp agreed = new SendAuth.Resp();
            agreed.code = ShareRoutes.authCode("wechat-player");
            // State and transaction are copied from the request so the response pairs with the
            // sign-in the app started.
            agreed.state = request.state;
            agreed.transaction = request.transaction;
            ShareTestSupport.answerAsWeChat(agreed);
        }
        SdkTestSupport.await("the " + type + " login", () -> users.size() > before);
        return users.get(before);
    }

    @Test
    public void weChatLoginTakesWeChatsCodeToTheTokenAndTheSameWeChatUserIsTheSamePlayer() throws Exception {
        // WeChat is put in the package manager before initialize, so the SDK starts with it
        // present.
        ShareTestSupport.installWeChat();
        initialize();
        UserInfo first = login("wechat");
        assertTrue(first.hasBind, first.hasBind.contains("Hwx"));
        IdsLingdo.logoutUnify(activity);
        // The settle lets the logout finish before the second sign-in with the same WeChat user,
        // which must give back the same player id.
        SdkTestSupport.settle(200);
        assertEquals(first.playerId, login("wechat").playerId);
    }

    @Test
    public void qqLoginTakesTheQqUsersTokenToTheSignInService() throws Exception {
        initialize();
        UserInfo user = login("qq");
        assertTrue(user.hasBind, user.hasBind.contains("Hqq"));
    }
}
