package com.talvetro.profile;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetro.activity.ProfileEditActivity;
import com.talvetro.avg_android.R;
import com.talvetro.widget.LoopView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

/** The nickname and birthday edited in the profile editor are saved and shown again. */
public class ProfileEditTest extends ProfileScreensTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the date wheels measure their rows' text
    public void editedNicknameAndBirthdayAreSaved() throws Exception {
        personCenter("seed-openid-1001");
        ProfileEditActivity edit = fromPersonCenter(R.id.view_personalinformation, ProfileEditActivity.class);
        assertEquals("1996-04-12", text(edit, R.id.birthday_tv));

        ((EditText) edit.findViewById(R.id.nick_name_et)).setText("林夕夕");
        edit.findViewById(R.id.birthday_rl).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        pass(java.time.Duration.ofMillis(100));
        // the year wheel is dragged down far past its first year, where it stops; month and day stay at today
        ViewGroup wheels = picker.findViewById(android.R.id.custom);
        while (!(wheels.getChildAt(0) instanceof LoopView)) {
            wheels = (ViewGroup) wheels.getChildAt(0);
        }
        LoopView year = (LoopView) wheels.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        year.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        year.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 100000, 0));
        year.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100000, 0));
        Thread.sleep(300);
        picker.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calendar today = Calendar.getInstance();
        Calendar chosen = Calendar.getInstance();
        chosen.set(1900, today.get(Calendar.MONTH), 1);
        String date = String.format(Locale.US, "1900-%02d-%02d", today.get(Calendar.MONTH) + 1,
                Math.min(today.get(Calendar.DAY_OF_MONTH), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        await("the date", () -> date.equals(text(edit, R.id.birthday_tv)));
        edit.findViewById(R.id.right_tv).performClick();
        awaitLoaded(edit);

        // back at the person center, the new name shows; the editor opens with the saved birthday
        edit.finish();
        closeFinished();
        await("the new name", () -> "林夕夕".contentEquals(((TextView) home.findViewById(R.id.name_tv)).getText()));
        ProfileEditActivity again = fromPersonCenter(R.id.view_personalinformation, ProfileEditActivity.class);
        assertEquals("林夕夕", text(again, R.id.nick_name_et));
        assertEquals(date, text(again, R.id.birthday_tv));
    }
}
