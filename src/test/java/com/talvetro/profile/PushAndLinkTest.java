package com.talvetro.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonParser;
import com.talvetro.activity.GameActivity;
import com.talvetro.activity.HomeActivity;
import com.talvetro.activity.NewsActivity;
import com.talvetro.avg_android.R;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tapped push notification and an idsxms:// link each open the screen they name. */
public class PushAndLinkTest extends ProfileScreensTest {

    /**
     * Sends the broadcast the push SDK sends when a notification is tapped, and setPackage keeps
     * it to the app's own receivers. The link is pasted into the JSON unescaped, so it must hold
     * no quote or backslash.
     */
    private void tapNotification(String link) {
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_KIND, XGPushBaseReceiver.KIND_CLICKED)
                .putExtra("custom_content", "{\"goto\":\"" + link + "\"}"));
    }

    @Test
    public void notificationTapsOpenTheGameAndTheSystemMessages() throws Exception {
        personCenter("seed-openid-1001");
        tapNotification("idsxms://detail?id=2");
        Intent game = nextIntent(GameActivity.class);
        assertEquals("idsxms://detail?id=2", game.getDataString());
        assertEquals("notice", game.getStringExtra("type"));

        tapNotification("idsxms://sysmsg");
        NewsActivity news = next(NewsActivity.class);
        assertEquals("notice", news.getIntent().getStringExtra("type"));
        // opened on its own, the messages screen opens again over home, its parent
        List<String> stack = new ArrayList<>();
        // Takes every intent still queued after the messages screen opened, so the check sees
        // exactly what the tap started again.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            stack.add(i.getComponent().getShortClassName() + " " + i.getDataString());
        }
        // Start order is not checked: a null comparator sorts by natural String order, which puts
        // HomeActivity first. An intent without data prints its data as null.
        stack.sort(null);
        assertEquals(Arrays.asList("com.talvetro.activity.HomeActivity null", "com.talvetro.activity.NewsActivity idsxms://sysmsg"), stack);
    }

    @Test
    public void linksResolveToTheirScreensAndAQuoteLinkShowsTheQuotes() throws Exception {
        assertEquals(GameActivity.class.getName(), resolve("idsxms://detail?id=1"));
        assertEquals(NewsActivity.class.getName(), resolve("idsxms://sysmsg"));
        assertEquals(HomeActivity.class.getName(), resolve("idsxms://quote?id=2"));

        personCenter("seed-openid-1001");
        HomeActivity linked = open(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("idsxms://quote?id=2")));
        assertEquals(1, ((ViewPager) linked.findViewById(R.id.viewpager)).getCurrentItem());

        // the new book's system message links to its game
        String link = new JsonParser().parse(api("seed-openid-1001", "msg/system", "page", "1")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("data").get(1).getAsJsonObject().get("url").getAsString();
        GameActivity game = open(GameActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        await("the linked game", () -> "长街夜话".equals(text(game, R.id.tv_name)));
    }

    /**
     * Returns the activity the manifest picks for a VIEW intent of the link. resolveActivity gives
     * null when nothing matches, so an unmatched link fails here with a NullPointerException.
     */
    private String resolve(String link) {
        return app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0).activityInfo.name;
    }
}
