/*
 * Drives one game screen through two shares in a row, friends then moments. Each time it reads the
 * request WeChat would receive and replays WeChat's answer for that same request. Share events are
 * collected from the EventBus only while the test is registered. The wallet's key count, read
 * before and after both shares, shows how many rewards the server granted.
 */
package com.talvetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.plugin.ShareTestSupport;
import com.talvetro.activity.GameActivity;
import com.talvetro.activity.HomeActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.start.AppStartTest;
import com.talvetro.widget.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A game shared from its screen to WeChat friends and moments: the share sheet hands the
 * game's share info through ShareHelper and the SDK to WeChat, WeChat's answer makes the app post
 * the share event (code 3 with who and channel), and the game screen claims the day's share
 * reward, which is given once a day.
 */
public class GameShareJobTest extends AppStartTest {

    /**
     * Synchronized because events may be posted on a thread other than the one polling the list's
     * size.
     */
    private final List<JSONObject> shared = Collections.synchronizedList(new ArrayList<JSONObject>());

    @Subscribe
    public void onEvent(Wrapper<String> event) throws Exception {
        // Only code 3 bodies are share events; other Wrapper<String> events on the bus are
        // skipped.
        if (event.getCode() == 3) {
            shared.add(new JSONObject(event.getBody()));
        }
    }

    @Test
    public void aGameSharedToWeChatFriendsAndMomentsEarnsTheDaysShareRewardOnce() throws Exception {
        // Reset first, so no plug-in state from an earlier test carries into this one.
        ShareTestSupport.resetPlugins();
        ShareTestSupport.installWeChat();
        ShareJobSupport.signIn("seed-openid-1001");
        open(HomeActivity.class, new Intent());
        // Polls until the SDK reports WeChat as installed, which needs its start to have finished.
        await("the SDK's start", IdsLingdo::isWXAppInstalled);
        // Read before any share, so the last check counts only the rewards these two shares
        // brought.
        long keys = ShareJobSupport.walletKeys();
        GameActivity game = open(GameActivity.class, new Intent(app, GameActivity.class).putExtra("gameId", "1"));
        EventBus.getDefault().register(this);
        try {
            SendMessageToWX.Req request = share(game, R.id.share_wechat);
            assertEquals(SendMessageToWX.Req.WXSceneSession, request.scene);
            assertEquals("雾港来信", request.message.title);
            assertTrue(request.message.description.length() > 0);
            String link = ((WXWebpageObject) request.message.mediaObject).webpageUrl;
            // Only the start and end are checked, e.g. base + "/app/page/share.html?gameId=1?api="
            // … "game/h5-detail?gameId=1", so the middle may vary.
            assertTrue(link, link.startsWith(server.base() + "/app/page/share.html?gameId=1?api=")
                    && link.endsWith("game/h5-detail?gameId=1"));
            assertNotNull("the game's picture as the thumb",
                    BitmapFactory.decodeByteArray(request.message.thumbData, 0, request.message.thumbData.length));

            // Each answer should make the app post exactly one share event, hence the size checks.
            answer(request);
            await("the share event", () -> shared.size() == 1);
            assertEquals("gamedetail", shared.get(0).getString("who"));
            assertEquals("weixin", shared.get(0).getString("channel"));
            await("the reward's message", () -> ShareJobSupport.shown("分享成功，获得0星钻、1钥匙") != null);
            // Dismissed so that shown() no longer matches it, since it only looks at dialogs still
            // showing.
            ShareJobSupport.shown("分享成功，获得0星钻、1钥匙").dismiss();

            request = share(game, R.id.share_timeline);
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
            answer(request);
            await("the second share event", () -> shared.size() == 2);
            assertEquals("wx_timeline", shared.get(1).getString("channel"));
            // Waits for the game screen to settle, so the wallet is read after whatever the second
            // share set off.
            awaitLoaded(game);
            // The first share adds one key and the second none, so the total is keys + 1.
            assertEquals("the day's reward is given once", keys + 1, ShareJobSupport.walletKeys());
        } finally {
            // In finally, so a failed assertion does not leave this instance subscribed to the
            // default bus.
            EventBus.getDefault().unregister(this);
        }
    }

    /** Taps the game screen's share, then a channel of the share sheet: what WeChat receives. */
    private SendMessageToWX.Req share(GameActivity game, int channel) throws Exception {
        // The share button exists only once the game's detail has loaded.
        await("the game's detail", () -> game.findViewById(R.id.tv_share) != null);
        game.findViewById(R.id.tv_share).performClick();
        await("the share sheet", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // channel is a view id inside the sheet, here R.id.share_wechat or R.id.share_timeline.
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // Rebuilt from the extras of the last intent the share support recorded as going to
        // WeChat.
        request.fromBundle(ShareTestSupport.requestTo(ShareTestSupport.WECHAT).getExtras());
        return request;
    }

    /** WeChat answers that the message was sent. */
    private static void answer(SendMessageToWX.Req request) {
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        // Copying the transaction ties this response to the request it answers.
        sent.transaction = request.transaction;
        ShareTestSupport.answerAsWeChat(sent);
    }
}
