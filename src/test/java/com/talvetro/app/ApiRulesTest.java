package com.talvetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvetro.baselibrary.event.TextValue;
import com.talvetro.model.ExchangeModel;
import com.talvetro.model.UserAssetInfoModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.presenter.UserInfoPresenter;
import com.talvetro.view.ProfileView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.AppRoutes;

/** The rules every job rests on: server codes and failures reach callers as messages; an expired login logs out. */
public class ApiRulesTest extends AppServerTest {

    private final List<TextValue> logouts = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(TextValue event) {
        logouts.add(event);
    }

    @Test
    public void serverCodesAndFailuresBecomeMessages() throws Exception {
        login("seed-openid-1003");
        // code 4 (not enough diamonds) is told as such
        Calls<ExchangeModel> poor = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.ExchangeModel").params("1").execute(poor);
        await(poor::done);
        assertEquals("星钻不足", poor.error);

        // any other code brings the server's message
        Calls<Object> unknown = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.ExchangeModel").params("99").execute(unknown);
        await(unknown::done);
        assertEquals("兑换项不存在", unknown.error);

        // no server at all: a network error
        server.stop();
        Calls<UserAssetInfoModel> offline = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.UserAssetInfoModel").execute(offline);
        await(() -> offline.finished);
        assertEquals("网络错误", offline.error);
        server = stubserver.StubServer.startLocal();
    }

    @Test
    public void expiredLoginIsReportedForLogout() throws Exception {
        login("seed-openid-1001");
        AppRoutes.expireLogins();
        Recorded<ProfileView> profile = new Recorded<>(ProfileView.class, app);
        UserInfoPresenter presenter = new UserInfoPresenter();
        presenter.attachView(profile.view);
        EventBus.getDefault().register(this);
        try {
            presenter.getUserAsset();
            await(() -> profile.called("showFailureMessage") && logouts.size() == 2);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("登录已失效，请重新登录", profile.last("showFailureMessage"));
        // the interceptor passes on the server's text, the error mapper posts an empty one
        assertTrue(logouts.get(0).getText().contains("过期"));
        assertNull(logouts.get(1).getText());
    }
}
