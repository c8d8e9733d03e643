package com.talvetro.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvetro.activity.AdActivity;
import com.talvetro.activity.GuideActivity;
import com.talvetro.activity.HomeActivity;
import com.talvetro.activity.LoginActivity;
import com.talvetro.activity.SplashActivity;
import com.talvetro.avg_android.R;
import com.talvetro.widget.GuideView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.LoginRoutes;

/**
 * The start command (README): starts the app as its host does — the Application, then the
 * launcher — with the stand-in servers up, and goes through the first start as a person would:
 * splash, the ad's countdown, the three guide pages, home sending a new user to login, a phone and
 * SMS code login, and home's three tabs. Each screen's texts go to target/start/screens.txt and a
 * picture of its window to target/start/NN-name.png. Not part of the test run; run it with
 * {@code mvn -B test -Dtest=StartApp}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp extends AppStartTest {

    private final File out = new File("target/start");
    private PrintWriter texts;
    private int shot;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        texts = new PrintWriter(new File(out, "screens.txt"), "UTF-8");
        try {
            show("splash", open(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
            AdActivity ad = next(AdActivity.class);
            show("ad", ad);
            pass(Duration.ofSeconds(6));

            GuideActivity guide = next(GuideActivity.class);
            ViewPager pages = guide.findViewById(R.id.viewpager);
            for (int page = 0; page < 3; page++) {
                pages.setCurrentItem(page, false);
                show("guide-" + (page + 1), guide);
            }
            guide.findViewById(R.id.jump_btn).performClick();

            HomeActivity home = next(HomeActivity.class);
            LoginActivity login = next(LoginActivity.class);
            String phone = "13800000001";
            ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
            login.findViewById(R.id.fetch_code_tv).performClick();
            await("the SMS code", () -> LoginRoutes.lastCode(phone) != null);
            ((EditText) login.findViewById(R.id.verify_code_et)).setText(LoginRoutes.lastCode(phone));
            login.findViewById(R.id.protocal_cb).performClick();
            show("login", login);
            login.findViewById(R.id.login_tv).performClick();
            await("the login", login::isFinishing);
            closeFinished();
            awaitLoaded(home);

            show("home-recommend", home);
            // the recommend tab's guide: a tap beside the highlighted game puts it away
            tapOutsideGuide(home);
            home.findViewById(R.id.item_my_game).performClick();
            awaitLoaded(home);
            show("home-quotes", home);
            // the quotes tab's guide: a tap beside the highlighted share button puts it away
            tapOutsideGuide(home);
            home.findViewById(R.id.item_personal_center).performClick();
            awaitLoaded(home);
            show("home-person-center", home);
        } finally {
            texts.close();
        }
        System.out.println("start screens written to " + out.getAbsolutePath());
    }

    private static void tapOutsideGuide(Activity screen) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        if (guide instanceof GuideView) {
            float x = 10;
            float y = guide.getHeight() - 10;
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /**
     * Writes the screen's texts and a picture of its window, and of a dialog window over it, once
     * what it loads has arrived.
     */
    private void show(String name, Activity screen) throws Exception {
        // a second of the app's time for pictures and lists to arrive and lay out
        for (int i = 0; i < 20; i++) {
            pass(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shoot(String.format("%02d-%s.png", ++shot, name), screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            shoot(String.format("%02d-%s-dialog.png", shot, name), dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
        }
    }

    private void shoot(String file, String what, View window) throws Exception {
        texts.println("## " + file + " (" + what + ")");
        for (String text : texts(window)) {
            texts.println(text);
        }
        texts.println();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (OutputStream png = new FileOutputStream(new File(out, file))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
