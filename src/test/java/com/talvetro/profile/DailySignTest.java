package com.talvetro.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.talvetro.activity.DailySignActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Opening the daily sign signs today once; opened again, today shows as signed. */
public class DailySignTest extends ProfileScreensTest {

    private static final int[] FINISHED = {R.id.finish_iv_1, R.id.finish_iv_2, R.id.finish_iv_3, R.id.finish_iv_4,
            R.id.finish_iv_5, R.id.finish_iv_6, R.id.finish_iv_7};

    @Test
    public void todayIsSignedOnceAndThenShownSigned() throws Exception {
        int today = LocalDate.now().getDayOfWeek().getValue();
        personCenter("seed-openid-1001");
        DailySignActivity sign = fromPersonCenter(R.id.sign, DailySignActivity.class);
        await("today signed", () -> sign.findViewById(FINISHED[today - 1]).getVisibility() == View.VISIBLE);
        // the page's first answer may already show today signed, before the sign's own answer
        await("the sign's notice", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到成功"));
        // the page asks for the week again after the sign; an answer from before it may come later
        await("the count", () -> "已累计签到1天".contentEquals(((TextView) sign.findViewById(R.id.daily_sign_title_tv)).getText()));

        sign.finish();
        closeFinished();
        ShadowToast.reset();
        DailySignActivity again = fromPersonCenter(R.id.sign, DailySignActivity.class);
        await("the week", () -> "已累计签到1天".contentEquals(((TextView) again.findViewById(R.id.daily_sign_title_tv)).getText()));
        assertEquals(View.VISIBLE, again.findViewById(FINISHED[today - 1]).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
