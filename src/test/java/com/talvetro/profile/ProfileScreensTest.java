package com.talvetro.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.lingdo.SdkTestSupport;
import com.talvetro.activity.HomeActivity;
import com.talvetro.avg_android.R;
import com.talvetro.model.AvgLoginRetrunInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.start.AppStartTest;

import org.junit.After;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Base of the profile, social, money and settings screen tests: a seed user is logged in with the
 * app's server (as the SDK's sign-in ends), the app starts at home and the person center tab is
 * where each screen is opened from, as a user goes.
 */
public abstract class ProfileScreensTest extends AppStartTest {

    protected HomeActivity home;

    /**
     * Answers still on their way arrive in this test, not in the next one; then the app's
     * singletons of this test's process go with it.
     */
    @After
    public void endScreens() throws Exception {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SdkTestSupport.clear("com.talvetro.baselibrary.util.PreferenceHelper", "instance");
        SdkTestSupport.clear("com.talvetro.modelloader.database.DatabaseManager", "instance");
    }

    /** Logs the seed user of that open id in and opens home on the person center tab. */
    protected HomeActivity personCenter(String openId) throws Exception {
        signIn(openId);
        home.findViewById(R.id.item_personal_center).performClick();
        await("the person center", () -> {
            TextView id = home.findViewById(R.id.id_tv);
            return id != null && AvgUtil.getUserId().contentEquals(id.getText());
        });
        return home;
    }

    /** Logs the seed user of that open id in with the app's server and opens home. */
    protected void signIn(String openId) throws Exception {
        boolean[] done = new boolean[1];
        // a seed user's id (its open id's last part) is its player id with the SDK
        String userId = openId.substring(openId.lastIndexOf('-') + 1);
        new AvgLoginRetrunInfoModel().params(userId, "session-" + openId, openId).execute(new RequestCallback2<AvgLoginRetrunInfoModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AvgLoginRetrunInfoModel model) {
                done[0] = true;
            }

            @Override
            public void onError(String api) {
            }

            @Override
            public void onFinish() {
            }
        });
        await("app login", () -> done[0]);
        assertTrue(AvgUtil.isLogin());
        home = open(HomeActivity.class, new Intent());
    }

    /** Opens home's quotes tab and returns its first quote card, once shown. */
    protected View firstQuoteCard() throws InterruptedException {
        home.findViewById(R.id.item_my_game).performClick();
        View[] card = new View[1];
        await("the quote cards", () -> {
            View page = home.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getView() != null && f.getUserVisibleHint()).map(f -> f.getView()).findFirst().orElse(null);
            RecyclerView cards = page == null ? null : page.findViewById(R.id.rv);
            card[0] = cards == null || cards.getChildCount() == 0 ? null : cards.getChildAt(0);
            return card[0] != null;
        });
        return card[0];
    }

    /** Taps an entry of the person center and opens the screen it starts. */
    protected <T extends Activity> T fromPersonCenter(int entry, Class<T> screen) throws Exception {
        home.findViewById(entry).performClick();
        return next(screen);
    }

    /** Waits for the app to ask for that screen and returns the intent, leaving it unopened. */
    protected Intent nextIntent(Class<? extends Activity> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        await("start of " + screen.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the list shows a row with that text and returns the row. */
    protected static View row(View list, String shown) throws InterruptedException {
        RecyclerView rv = (RecyclerView) list;
        View[] found = new View[1];
        await("a row with " + shown, () -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (texts(rv.getChildAt(i)).contains(shown)) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The text of a view under a row. */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A call to the app's server as another user would make it (setting the scene); the reply. */
    protected String api(String openId, String path, String... params) throws Exception {
        String token = new com.google.gson.JsonParser().parse(post("oauth/login-by-openid", "userid", openId.substring(openId.lastIndexOf('-') + 1), "openid", openId, "sessionid", "s"))
                .getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
        String[] all = new String[params.length + 2];
        System.arraycopy(params, 0, all, 0, params.length);
        all[params.length] = "access_token";
        all[params.length + 1] = token;
        return post(path, all);
    }

    private String post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.base() + "/app/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.hasNext() ? all.next() : "";
        }
    }
}
