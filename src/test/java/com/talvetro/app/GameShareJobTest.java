package com.talvetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.plugin.ShareTestSupport;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.common.LoginManager;
import com.talvetro.common.ShareHelper;
import com.talvetro.model.ShareGameModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.presenter.GameDetailPresenter;
import com.talvetro.utils.UserAssetRequester;
import com.talvetro.view.GameChaptersView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A25: a game shared from the app to WeChat friends and moments through the SDK: WeChat gets the
 * game's share info, its answer makes the app post the share event (code 3 with who and channel),
 * and the share earns the day's reward once.
 */
public class GameShareJobTest extends AppServerTest {

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Subscribe
    public void onEvent(Wrapper<String> wrapper) {
        events.add(wrapper.getCode() + " " + wrapper.getBody());
    }

    @Test
    public void aGameSharedToWeChatFriendsAndMomentsPostsTheShareEventAndEarnsTheDaysReward() throws Exception {
        login("seed-openid-1001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareTestSupport.reset();
        ShareTestSupport.installWeChat();
        LoginManager.initSdk(activity);
        await(IdsLingdo::isWXAppInstalled);
        EventBus.getDefault().register(this);
        try {
            Recorded<GameChaptersView> screen = new Recorded<>(GameChaptersView.class, app);
            GameDetailPresenter presenter = new GameDetailPresenter();
            presenter.attachView(screen.view);
            presenter.loadShareInfo("1");
            await(() -> screen.called("shareInfo"));
            ShareInfoModel info = screen.last("shareInfo");
            UserAssetRequester.getInstance().requestUserAssetInfo();
            await(() -> AvgUtil.getUserAssetInfoModel() != null);
            long keys = AvgUtil.getUserAssestKey();

            SendMessageToWX.Req request = share(info, 1);
            assertEquals(SendMessageToWX.Req.WXSceneSession, request.scene);
            assertEquals(info.title, request.message.title);
            assertEquals(info.desc, request.message.description);
            assertEquals(info.shareUrl, ((WXWebpageObject) request.message.mediaObject).webpageUrl);
            assertNotNull(BitmapFactory.decodeByteArray(request.message.thumbData, 0, request.message.thumbData.length));
            JSONObject event = answerAndAwaitEvent(request);
            assertEquals("gamedetail", event.getString("who"));
            assertEquals("weixin", event.getString("channel"));
            screen.clear();
            presenter.loadShareGame("1", null, event.getString("channel"));
            await(() -> screen.called("shareGame"));
            assertEquals("1", screen.<ShareGameModel>last("shareGame").VCKEY);

            request = share(info, 2);
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
            event = answerAndAwaitEvent(request);
            assertEquals("wx_timeline", event.getString("channel"));
            screen.clear();
            presenter.loadShareGame("1", null, event.getString("channel"));
            await(() -> screen.called("hideLoading"));
            assertEquals("a second share the same day earns nothing", null, screen.last("shareGame"));

            UserAssetRequester.getInstance().requestUserAssetInfo();
            await(() -> AvgUtil.getUserAssestKey() == keys + 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** What the game screen's share dialog hands ShareHelper for WeChat friends (1) or moments (2). */
    private static SendMessageToWX.Req share(ShareInfoModel info, int shareType) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put(ShareHelper.SHARE_TYPE, shareType);
        params.put(ShareHelper.SHARE_MESSAGE_TYPE, 2);
        params.put(ShareHelper.SHARE_MESSAGE_TITLE, info.title);
        params.put(ShareHelper.SHARE_MESSAGE_DESCRIPTION, info.desc);
        params.put(ShareHelper.SHARE_URL, info.shareUrl);
        params.put(ShareHelper.SHARE_DRAWABLE_URL, info.img);
        params.put(ShareHelper.SHARE_MESSAGE_FIELD, info.desc);
        params.put(ShareHelper.SHARE_WHO, "gamedetail");
        ShareHelper.shareToWeixin(params);
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.fromBundle(ShareTestSupport.requestTo(ShareTestSupport.WECHAT).getExtras());
        return request;
    }

    private JSONObject answerAndAwaitEvent(SendMessageToWX.Req request) throws Exception {
        events.clear();
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.transaction = request.transaction;
        ShareTestSupport.answerAsWeChat(sent);
        await(() -> !events.isEmpty());
        String event = events.get(0);
        assertEquals('3', event.charAt(0));
        return new JSONObject(event.substring(2));
    }
}
