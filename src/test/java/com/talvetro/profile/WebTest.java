/*
 * Opens home signed out, follows the login screen's protocol link into the web screen, and checks
 * both the URL loaded and the bundled asset's title. It then calls the page's JavaScript bridge
 * directly, as the page's script would. It checks that the game screen starts and that the named
 * callback is run back in the page.
 */
package com.talvetro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talvetro.activity.AvgWebViewActivity;
import com.talvetro.activity.GameActivity;
import com.talvetro.activity.HomeActivity;
import com.talvetro.activity.LoginActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

/** The protocol page bundled with the app, and its JS bridge jumping to a game's comments. */
public class WebTest extends ProfileScreensTest {

    @Test
    public void protocolPageAndItsJsBridgeOpenTheGame() throws Exception {
        open(HomeActivity.class, new Intent());
        next(LoginActivity.class).findViewById(R.id.tv_2).performClick();
        AvgWebViewActivity web = next(AvgWebViewActivity.class);
        WebView page = web.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/protocal.html", shadowOf(page).getLastLoadedUrl());
        // The \A delimiter matches only at the start of input, so next() returns the whole file as
        // one token.
        try (InputStream in = web.getAssets().open("protocal.html"); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            assertTrue(all.next().contains("<title>用户协议</title>"));
        }

        // the page's script calls idsxms.jumpToAndroid("detailComment", {"id":1}, callback)
        Object bridge = shadowOf(page).getJavascriptInterface("idsxms");
        // Only an Object is in hand, so the bridge method is found and called reflectively, with
        // all three arguments passed as strings.
        Method jump = bridge.getClass().getMethod("jumpToAndroid", String.class, String.class, String.class);
        jump.setAccessible(true);
        jump.invoke(bridge, "detailComment", "{\"id\":1}", "onJumped");
        assertEquals("1", nextIntent(GameActivity.class).getStringExtra("gameId"));
        // The callback name is turned into a call with no arguments.
        assertEquals("javascript:onJumped()", shadowOf(page).getLastEvaluatedJavascript());
    }
}
