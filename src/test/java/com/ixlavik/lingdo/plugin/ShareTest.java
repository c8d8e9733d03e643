/*
 * Sends shares through IdsLingdo as a game would and checks both what reaches each share app and
 * what reaches the caller. Each test installs the apps it needs with ShareTestSupport and
 * initializes the SDK with a real activity. It then sends a share and reads the outgoing request,
 * either from an intent's extras decoded back into the app SDK's own request class or from an
 * activity started for result. Finally it answers as that app would. The caller's callback writes
 * a tagged string into the shared results list, and awaitResult takes results in arrival order.
 * Templates, thumbnails and red-packet counts come from the local stub server, and the Weibo SSO
 * SDK runs under a shadow.
 */
package com.ixlavik.lingdo.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.config.ServerAddress;
import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.base.ui.ShareView;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.plugin.sina.Share;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.talvetro.avg.platform.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stubserver.ShareRoutes;
import stubserver.StubServer;

/**
 * S6 through IdsLingdo as the game calls it: each share goes through its plug-in and the app's
 * SDK to the share app, which answers as it would, and the answer reaches the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class ShareTest {

    private StubServer server;
    private Activity activity;
    /**
     * Callbacks may run on other threads, hence the synchronized list. Results queue in order, so
     * a test can assert several shares one after another.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = StubServer.startLocal();
        ShareTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The tags are "<name> done", "<name> failed <msg>" and "<name> cancelled". The cancel message
     * is dropped, so asserts compare whole strings.
     */
    private IdsLingdo.CallBack callback(final String name) {
        return new IdsLingdo.CallBack() {
            @Override
            public void onSucceed() {
                results.add(name + " done");
            }

            @Override
            public void onFailed(String msg) {
                results.add(name + " failed " + msg);
            }

            @Override
            public void onCancle(String msg) {
                results.add(name + " cancelled");
            }
        };
    }

    /**
     * Waits for at least one result, then removes the oldest. A result left unread would be the
     * one the next call returns.
     */
    private String awaitResult() throws InterruptedException {
        SdkTestSupport.await("the share's result", () -> !results.isEmpty());
        return results.remove(0);
    }

    private static IdsLingdo.WeixinMessage gamePage(int shareType) {
        IdsLingdo.WeixinMessage message = new IdsLingdo.WeixinMessage();
        message.msgType = IdsLingdo.WeixinMessage.TYPE_URL;
        message.msgShareType = shareType;
        message.msgTitle = "雨夜来客";
        message.msgDescription = "一个关于雨夜的故事";
        message.webUrl = "https://avg.example/game?gameId=1";
        message.thumbImageUrl = ServerAddress.url("/app/files/img/game-1-large.png");
        return message;
    }

    @Test
    public void aGamePageGoesToWeChatFriendsAndMomentsAndWeChatsAnswersReachTheCaller() throws Exception {
        ShareTestSupport.installWeChat();
        ShareTestSupport.initialize(activity);

        IdsLingdo.sendWeixinMessage(gamePage(IdsLingdo.WeixinMessage.SHARE_TYPE_FRIENDS), callback("friends"));
        // The request is rebuilt from the extras of the intent the SDK sent to WeChat, so the
        // fields asserted below are the ones WeChat would read.
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.fromBundle(ShareTestSupport.requestTo(ShareTestSupport.WECHAT).getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.scene);
        assertEquals("雨夜来客", request.message.title);
        assertEquals("一个关于雨夜的故事", request.message.description);
        assertEquals("https://avg.example/game?gameId=1", ((WXWebpageObject) request.message.mediaObject).webpageUrl);
        assertNotNull("the game's picture as the thumb",
                BitmapFactory.decodeByteArray(request.message.thumbData, 0, request.message.thumbData.length));

        // The answer carries the request's transaction, as WeChat's own reply would, and errCode 0
        // is success.
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.errCode = 0;
        sent.transaction = request.transaction;
        WXEntryActivity entry = ShareTestSupport.answerAsWeChat(sent);
        assertEquals("friends done", awaitResult());
        // After handing the answer on, the entry activity should close itself.
        assertTrue(entry.isFinishing());

        IdsLingdo.sendWeixinMessage(gamePage(IdsLingdo.WeixinMessage.SHARE_TYPE_TIMELINE), callback("moments"));
        // fromBundle overwrites the same request object with the second share's fields.
        request.fromBundle(ShareTestSupport.requestTo(ShareTestSupport.WECHAT).getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
        assertEquals("雨夜来客", request.message.title);
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        // -2 is WeChat's user-cancel code and should reach the caller as onCancle.
        cancelled.errCode = -2;
        cancelled.transaction = request.transaction;
        ShareTestSupport.answerAsWeChat(cancelled);
        assertEquals("moments cancelled", awaitResult());
    }

    @Test
    public void aQuoteImageGoesToMobileQQAndItsAnswerComesBackThroughTheActivityResult() throws Exception {
        ShareTestSupport.installMobileQQ();
        ShareTestSupport.initialize(activity);
        // A 120 by 80 PNG, later compared byte for byte with the file mobile QQ is given.
        byte[] quote = png(120, 80);

        IdsLingdo.QQShareMessage message = new IdsLingdo.QQShareMessage();
        message.msgType = IdsLingdo.QQShareMessage.SHARE_TO_QQ_TYPE_IMAGE;
        message.msgImage = quote;
        message.msgAppName = "AVG";
        IdsLingdo.sendQQShareMessage(activity, message, callback("qq"));

        // Mobile QQ is started for result asynchronously. peek waits without consuming, and get
        // then takes the intent.
        SdkTestSupport.await("mobile QQ opened", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareTestSupport.MOBILE_QQ, share.intent.getPackage());
        assertEquals(10103, share.requestCode);
        assertEquals(5, share.intent.getIntExtra("req_type", 0));
        assertEquals("AVG", share.intent.getStringExtra("appName"));
        // The image goes to mobile QQ as a local file path. The test reads the file back here and
        // expects it deleted once the answer arrives.
        File image = new File(share.intent.getStringExtra("imageLocalUrl"));
        assertArrayEquals(quote, Files.readAllBytes(image.toPath()));

        // the game's activity hands mobile QQ's answer to the SDK
        IdsLingdo.onActivityResult(activity, share.requestCode, Activity.RESULT_OK, new Intent().putExtra("ret", 0));
        assertEquals("qq done", awaitResult());
        assertFalse("the shared copy is removed", image.exists());
    }

    @Test
    public void aTemplatedShareAndARedPacketShareGoToWeChatWithTheSdkServersTemplates() throws Exception {
        ShareTestSupport.installWeChat();
        ShareTestSupport.initialize(activity);
        HashMap<String, Object> player = new HashMap<>();
        player.put("game_player_id", "10001");
        // A template share: the server's "invite" template fills its text with game_player_id
        // 10001, as the title and description asserts show.
        IdsLingdo.sendWeixinMessage(IdsLingdo.WeixinMessage.SHARE_TYPE_FRIENDS, "invite", player, callback("invite"));
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.fromBundle(ShareTestSupport.requestTo(ShareTestSupport.WECHAT).getExtras());
        assertEquals("邀你一起读故事", request.message.title);
        assertEquals("我的玩家号是10001，来和我一起读故事吧！", request.message.description);
        String page = ((WXWebpageObject) request.message.mediaObject).webpageUrl;
        // Only the invite page's prefix and the playerId parameter are checked, so other query
        // parameters may change freely.
        assertTrue(page, page.startsWith(server.base() + "/sdk/share/invite?game=avg_consumer_key&")
                && page.contains("playerId=10001"));
        // errCode is left unset, so it keeps int's default 0, which is success.
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.transaction = request.transaction;
        ShareTestSupport.answerAsWeChat(sent);
        assertEquals("invite done", awaitResult());

        // The count 3 goes into the template's description. The red-bag page has no player
        // parameters, so its URL is compared in full.
        IdsLingdo.sendWXRedPackageMessage(IdsLingdo.WeixinMessage.SHARE_TYPE_TIMELINE, 3, callback("red packet"));
        request.fromBundle(ShareTestSupport.requestTo(ShareTestSupport.WECHAT).getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
        assertEquals("分享领红包", request.message.title);
        assertEquals("分享就能领3个红包，快来一起读故事！", request.message.description);
        assertEquals(server.base() + "/sdk/share/red_bag?game=avg_consumer_key",
                ((WXWebpageObject) request.message.mediaObject).webpageUrl);
        assertNotNull("the template's icon as the thumb",
                BitmapFactory.decodeByteArray(request.message.thumbData, 0, request.message.thumbData.length));
        // The same response object is reused, carrying the new request's transaction.
        sent.transaction = request.transaction;
        ShareTestSupport.answerAsWeChat(sent);
        assertEquals("red packet done", awaitResult());
    }

    @Test
    public void aTemplatedShareGoesToMobileQQWithTheSdkServersTemplate() throws Exception {
        ShareTestSupport.installMobileQQ();
        ShareTestSupport.initialize(activity);
        IdsLingdo.QQShareMessage message = new IdsLingdo.QQShareMessage();
        // The template type makes the SDK fetch text and page from the server, and the template's
        // PNG on the server becomes imageUrl.
        message.msgType = IdsLingdo.QQShareMessage.SHARE_TO_QQ_TYPE_TEMPLET;
        message.templetIdentifier = "invite";
        message.gamePlayerId = "10001";
        IdsLingdo.sendQQShareMessage(activity, message, callback("qq"));

        SdkTestSupport.await("mobile QQ opened", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("邀你一起读故事", share.intent.getStringExtra("title"));
        assertEquals("我的玩家号是10001，来和我一起读故事吧！", share.intent.getStringExtra("summary"));
        assertTrue(share.intent.getStringExtra("targetUrl"),
                share.intent.getStringExtra("targetUrl").startsWith(server.base() + "/sdk/share/invite?game=avg_consumer_key&"));
        assertEquals(server.base() + "/sdk/share/invite.png?game=avg_consumer_key", share.intent.getStringExtra("imageUrl"));
        IdsLingdo.onActivityResult(activity, share.requestCode, Activity.RESULT_OK, new Intent().putExtra("ret", 0));
        assertEquals("qq done", awaitResult());
    }

    @Test
    public void weiboGetsTheTextPictureAndPageAndItsAnswerReachesTheCaller() throws Exception {
        ShareTestSupport.installWeibo();
        ShareTestSupport.initialize(activity);

        IdsLingdo.SinaMessage message = new IdsLingdo.SinaMessage();
        message.msgShareType = IdsLingdo.SinaMessage.TYPE_URL;
        message.text = "我在读《雨夜来客》";
        message.image = BitmapFactory.decodeByteArray(png(64, 64), 0, png(64, 64).length);
        message.webpageUrl = "https://avg.example/game?gameId=1";
        message.webpareTitle = "雨夜来客";
        message.webpareDes = "一个关于雨夜的故事";
        IdsLingdo.sendSinaMessage(message, callback("weibo"));

        // The SDK starts its own Share activity. Robolectric does not run started activities, so
        // the test builds it from the captured intent.
        Intent start = awaitStarted(Share.class.getName());
        Share screen = Robolectric.buildActivity(Share.class, start).setup().get();
        // During setup the Share screen starts Weibo for result, and that intent's extras hold the
        // message.
        ShadowActivity.IntentForResult toWeibo = shadowOf(screen).getNextStartedActivityForResult();
        WeiboMultiMessage sent = new WeiboMultiMessage();
        sent.readFromBundle(toWeibo.intent.getExtras());
        assertEquals("我在读《雨夜来客》", sent.textObject.text);
        assertTrue(sent.imageObject.imageData.length > 0);
        assertEquals("雨夜来客", sent.mediaObject.title);
        assertEquals("https://avg.example/game?gameId=1", sent.mediaObject.actionUrl);

        // Delivers Weibo's answer, error code 0, to the Share screen's onActivityResult, which
        // should report success and finish.
        shadowOf(screen).receiveResult(toWeibo.intent, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals("weibo done", awaitResult());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePickerOffersOnlyTheInstalledAppsAndSharesThroughThePickedOne() throws Exception {
        ShareTestSupport.installMobileQQ();
        ShareTestSupport.initialize(activity);
        IdsLingdo.ShareMessage message = new IdsLingdo.ShareMessage();
        message.messageType = IdsLingdo.ShareMessage.MESSAGE_TYPE_URL;
        message.title = "雨夜来客";
        message.text = "一个关于雨夜的故事";
        message.url = "https://avg.example/game?gameId=1";

        IdsLingdo.shareMessage(activity, message, callback("picker"));
        // No result to wait on here, so the picker dialog gets a fixed settle time to appear.
        SdkTestSupport.settle(50);
        // With only mobile QQ installed, the picker lists only its entry, since pickerItems drops
        // the cancel entry.
        assertEquals(Arrays.asList("QQ"), pickerItems());
        ShadowDialog.getLatestDialog().dismiss();

        // Installing WeChat before the second share adds its friends and moments entries ahead of
        // QQ.
        ShareTestSupport.installWeChat();
        IdsLingdo.shareMessage(activity, message, callback("picker"));
        SdkTestSupport.settle(50);
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ"), pickerItems());
        ShareView picker = (ShareView) ShadowDialog.getLatestDialog();
        // Clicks the moments entry, so the WeChat request must target the timeline scene.
        pick(picker.getWindow().getDecorView(), "朋友圈");

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.fromBundle(ShareTestSupport.requestTo(ShareTestSupport.WECHAT).getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
        assertEquals("https://avg.example/game?gameId=1", ((WXWebpageObject) request.message.mediaObject).webpageUrl);
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.transaction = request.transaction;
        ShareTestSupport.answerAsWeChat(sent);
        assertEquals("picker done", awaitResult());
        // The picker closes once the share it started has an answer.
        assertFalse(picker.isShowing());
    }

    @Test
    public void withoutWeChatTheShareEndsWithThePluginsInstallHint() throws Exception {
        // No share app is installed, so the plug-in fails with its install hint, both to the
        // caller and as a toast.
        ShareTestSupport.initialize(activity);
        IdsLingdo.sendWeixinMessage(gamePage(IdsLingdo.WeixinMessage.SHARE_TYPE_FRIENDS), callback("friends"));
        assertEquals("friends failed 请先安装微信客户端", awaitResult());
        SdkTestSupport.await("the hint", () -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(IdsLingdo.isWXAppInstalled());
    }

    @Test
    public void theRedPacketCountIsTheServersCountForTheGame() throws Exception {
        ShareTestSupport.installWeChat();
        ShareTestSupport.initialize(activity);
        // The stub server keeps counts per consumer key, and its answer reaches the caller
        // unchanged as a JSON string.
        ShareRoutes.redPackets.put(IdsLingdoCache.get().getConsumerKey(), 3);
        IdsLingdo.getWXRedPackageShareCount(new IdsLingdo.IdsLingdoCallBack() {
            @Override
            public void onSucceeded(String result) {
                results.add(result);
            }

            @Override
            public void onFailed(String message) {
                results.add("failed " + message);
            }
        });
        assertEquals("{\"result\":{\"count\":3}}", awaitResult());
    }

    /**
     * Waits until the next started activity is of the given class, then takes it. Only the head of
     * the started queue is peeked, so another activity started first keeps the wait from passing.
     */
    private Intent awaitStarted(final String className) throws InterruptedException {
        SdkTestSupport.await(className, () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && className.equals(next.getComponent().getClassName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Gathers every text in the latest dialog in layout order and removes the cancel entry,
     * leaving the app names.
     */
    private static List<String> pickerItems() {
        List<String> names = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), names);
        names.remove("取消");
        return names;
    }

    /**
     * Depth first, parent before children, so names follow the order of the views.
     */
    private static void collect(View view, List<String> names) {
        if (view instanceof TextView) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    /**
     * An item is a ShareView.ItemView whose second child is its label. The first item whose label
     * matches is clicked and the search stops, and false means no item matched.
     */
    private static boolean pick(View view, String name) {
        if (view instanceof ShareView.ItemView && ((ShareView.ItemView) view).getChildCount() > 1
                && name.equals(((TextView) ((ShareView.ItemView) view).getChildAt(1)).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pick(((ViewGroup) view).getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A solid-colour bitmap encoded as PNG. PNG is lossless, so the quality argument does not
     * change the bytes.
     */
    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 60));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
