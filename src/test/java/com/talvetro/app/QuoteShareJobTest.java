package com.talvetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavik.lingdo.plugin.ShareTestSupport;
import com.talvetro.activity.HomeActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.PackageUtils;
import com.talvetro.start.AppStartTest;
import com.talvetro.widget.GuideView;
import com.talvetro.widget.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A quote's picture shared from the home's quotes tab to QQ and to WeChat moments: the share
 * sheet hands it through ShareHelper and the SDK to the app (mobile QQ's answer comes back through
 * home to the SDK, WeChat's to WXEntryActivity); the app posts the share event (code 3, who
 * "quote" and the channel) and the quotes tab claims the day's share reward, given once.
 */
public class QuoteShareJobTest extends AppStartTest {

    private final List<JSONObject> shared = Collections.synchronizedList(new ArrayList<JSONObject>());

    @Subscribe
    public void onEvent(Wrapper<String> event) throws Exception {
        if (event.getCode() == 3) {
            shared.add(new JSONObject(event.getBody()));
        }
    }

    @Test
    public void aQuotePictureSharedToQQAndWeChatPostsTheShareEventsAndEarnsTheDaysRewardOnce() throws Exception {
        ShareTestSupport.resetPlugins();
        ShareTestSupport.installMobileQQ();
        ShareTestSupport.installWeChat();
        ShareJobSupport.signIn("seed-openid-1001");
        HomeActivity home = open(HomeActivity.class, new Intent());
        await("the SDK's start", ShareTestSupport::started);
        long keys = ShareJobSupport.walletKeys();
        EventBus.getDefault().register(this);
        try {
            home.findViewById(R.id.item_my_game).performClick();
            RecyclerView[] quotes = new RecyclerView[1];
            await("the quotes", () -> {
                View page = home.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f.getView() != null && f.getUserVisibleHint()).map(f -> f.getView()).findFirst().orElse(null);
                quotes[0] = page == null ? null : page.findViewById(R.id.rv);
                return quotes[0] != null && quotes[0].getChildCount() > 0;
            });
            // the tab's first visit lays its guide over the first quote's share button; the share
            // starts when that button is tapped through the guide
            GuideView[] guide = new GuideView[1];
            await("the quotes' guide", () -> (guide[0] = guide(home)) != null && guide[0].getWidth() > 0);
            assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
            tap(guide[0], quotes[0].getChildAt(0).findViewById(R.id.share_iv));
            await("the share sheet", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            assertFalse(guide[0].isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();

            await("mobile QQ opened", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult share = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(ShareTestSupport.MOBILE_QQ, share.intent.getPackage());
            assertEquals(5, share.intent.getIntExtra("req_type", 0));
            assertEquals(PackageUtils.getAppLabel(home), share.intent.getStringExtra("appName"));
            File picture = new File(share.intent.getStringExtra("imageLocalUrl"));
            assertNotNull("the quote's picture", BitmapFactory.decodeFile(picture.getPath()));

            // mobile QQ answers that it was sent; home hands the answer to the SDK
            shadowOf(home).receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra("ret", 0));
            await("the share event", () -> !shared.isEmpty());
            assertEquals("quote", shared.get(0).getString("who"));
            assertEquals("qq", shared.get(0).getString("channel"));
            await("the reward's message", () -> ShareJobSupport.shown("分享成功，获得0星钻、1钥匙") != null);
            ShareJobSupport.shown("分享成功，获得0星钻、1钥匙").dismiss();

            // the same quote to WeChat moments: WeChat gets the picture; the day's reward is given
            quotes[0].getChildAt(0).findViewById(R.id.share_iv).performClick();
            await("the share sheet", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.share_timeline).performClick();
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            request.fromBundle(ShareTestSupport.requestTo(ShareTestSupport.WECHAT).getExtras());
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
            byte[] image = ((WXImageObject) request.message.mediaObject).imageData;
            assertNotNull("the quote's picture", BitmapFactory.decodeByteArray(image, 0, image.length));
            SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
            sent.transaction = request.transaction;
            ShareTestSupport.answerAsWeChat(sent);
            await("the second share event", () -> shared.size() == 2);
            assertEquals("wx_timeline", shared.get(1).getString("channel"));
            awaitLoaded(home);
            assertEquals("the day's reward is given once", keys + 1, ShareJobSupport.walletKeys());

            // a share tapped as home is left opens no sheet once its picture is ready
            Dialog before = ShadowDialog.getLatestDialog();
            quotes[0].getChildAt(0).findViewById(R.id.share_iv).performClick();
            home.finish();
            long end = System.currentTimeMillis() + 10_000;
            while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(before, ShadowDialog.getLatestDialog());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The guide laid over home's window, while shown. */
    private static GuideView guide(HomeActivity home) {
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof GuideView ? (GuideView) top : null;
    }

    /** A tap on the guide over the middle of the view it highlights. */
    private static void tap(GuideView guide, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        guide.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
