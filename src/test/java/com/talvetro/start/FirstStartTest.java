package com.talvetro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.talvetro.activity.AdActivity;
import com.talvetro.activity.GuideActivity;
import com.talvetro.activity.HomeActivity;
import com.talvetro.activity.LoginActivity;
import com.talvetro.activity.SplashActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.PreferenceHelper;

import com.talvetro.keys.StorageKeys;

import org.junit.Test;

import java.time.Duration;

/**
 * The first start goes splash → ad countdown → guide → home, which sends a new user to login;
 * later starts skip the guide.
 */
public class FirstStartTest extends AppStartTest {

    @Test
    public void firstStartShowsAdThenGuideThenHomeThenLogin() throws Exception {
        open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        AdActivity ad = next(AdActivity.class);
        assertEquals("跳过5s", text(ad, R.id.time_tv));
        // one tick a second (a second countdown chain would count twice as fast)
        pass(Duration.ofMillis(2500));
        assertEquals("跳过3s", text(ad, R.id.time_tv));
        pass(Duration.ofSeconds(3));
        assertTrue(ad.isFinishing());

        GuideActivity guide = next(GuideActivity.class);
        assertFalse(PreferenceHelper.getInstance().getBoolean("is_first_boot", true));
        ViewPager pages = guide.findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        guide.findViewById(R.id.jump_btn).performClick();

        next(HomeActivity.class);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("", text(login, R.id.phone_et));
    }

    @Test
    public void adCountdownWaitsWhileTheAppIsInTheBackground() throws Exception {
        open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        AdActivity ad = next(AdActivity.class);
        pass(Duration.ofMillis(1500));
        assertEquals("跳过4s", text(ad, R.id.time_tv));
        // the user leaves the app during the ad: nothing opens while it is away
        leaveApp();
        pass(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ad.isFinishing());
        // back at the ad, its countdown goes on from where it was
        returnToApp();
        pass(Duration.ofMillis(500));
        assertEquals("跳过3s", text(ad, R.id.time_tv));
        pass(Duration.ofSeconds(3));
        next(GuideActivity.class);
    }

    @Test
    public void secondStartSkipsTheGuide() throws Exception {
        // the guide of the first start has been seen
        PreferenceHelper.getInstance().putBoolean(StorageKeys.isFirstBoot, false);
        open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        next(AdActivity.class);
        pass(Duration.ofSeconds(6));
        next(HomeActivity.class);
        assertFalse(started.contains(GuideActivity.class.getName()));
    }
}
