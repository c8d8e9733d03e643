/*
 * Two tests share the editor reached from the person center. The first sets a nickname, drags the
 * birthday's year wheel until it stops at 1900, and works out the expected date from today's month
 * and day. It then saves and checks both values on home and in a reopened editor. The second makes
 * the avatar upload fail at its parameter request, then holds the storage upload on a latch to see
 * the loading dialog stay up until the upload is released. It saves, and finally checks that a
 * camera shot survives the editor being recreated and still goes to the crop.
 */
package com.talvetro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetro.activity.ProfileEditActivity;
import com.talvetro.avg_android.R;
import com.talvetro.widget.LoopView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/** The nickname and birthday edited in the profile editor are saved and shown again; an avatar picked there is uploaded and saved, and a shot from the camera goes to the crop. */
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
        // A short pass lets the dialog lay out its wheels before they are searched and touched.
        pass(java.time.Duration.ofMillis(100));
        // the year wheel is dragged down far past its first year, where it stops; month and day stay at today
        ViewGroup wheels = picker.findViewById(android.R.id.custom);
        // The wheels sit some levels under the dialog's custom frame. The loop follows first
        // children down until the first child is a LoopView, which is taken as the year wheel.
        while (!(wheels.getChildAt(0) instanceof LoopView)) {
            wheels = (ViewGroup) wheels.getChildAt(0);
        }
        LoopView year = (LoopView) wheels.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        year.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The move goes 99,990 pixels down in one step, far more than the years the wheel holds,
        // so the wheel comes to rest on its first year.
        year.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 100000, 0));
        year.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100000, 0));
        // The sleep and the drawn frame give the wheel time to settle on its row before the
        // positive button is tapped.
        Thread.sleep(300);
        picker.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calendar today = Calendar.getInstance();
        Calendar chosen = Calendar.getInstance();
        // chosen is set to day 1 of today's month in 1900, only to learn how many days that month
        // had. The expected day is today's day, clamped to that count. On a 29 February, 1900 had
        // no leap day, so the expected date is 1900-02-28.
        chosen.set(1900, today.get(Calendar.MONTH), 1);
        String date = String.format(Locale.US, "1900-%02d-%02d", today.get(Calendar.MONTH) + 1,
                Math.min(today.get(Calendar.DAY_OF_MONTH), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        await("the date", () -> date.equals(text(edit, R.id.birthday_tv)));
        // right_tv saves, and awaitLoaded holds the test until the save's loading is over, before
        // the editor is closed.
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

    @Test
    public void anAvatarFromTheAlbumIsCroppedUploadedAndSaved() throws Exception {
        // The permissions are granted up front, so no prompt stands between the avatar buttons and
        // the intents they start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        personCenter("seed-openid-1001");
        ProfileEditActivity edit = fromPersonCenter(R.id.view_personalinformation, ProfileEditActivity.class);
        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);

        // without the storage's key the upload ends with its loading
        server.route("/app/cos/get-param", request -> {
            // A 503 with an empty body for the parameter request makes this first upload fail.
            // awaitLoaded then only checks that the loading ends.
            request.status = 503;
            return "";
        });
        pickAndCrop(edit, cropped);
        awaitLoaded(edit);

        // with it, the loading lasts until the picture is stored, so the save keeps the new avatar
        server.route("/app/cos/get-param", null);
        // stored holds the storage request open on the server's side, and storing tells the test
        // that the request has arrived, so the dialog can be checked while the request is pending.
        CountDownLatch stored = new CountDownLatch(1);
        AtomicBoolean storing = new AtomicBoolean();
        server.route("/cos/", request -> {
            storing.set(true);
            try {
                stored.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return "";
        });
        pickAndCrop(edit, cropped);
        await("the picture's upload", storing::get);
        // The loading dialog is still up while the storage request is held, so the save below
        // cannot run before the picture is stored.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        stored.countDown();
        awaitLoaded(edit);
        edit.findViewById(R.id.right_tv).performClick();
        awaitLoaded(edit);
        // The saved user info carries a /cos/ path only if the new avatar was kept.
        assertTrue(api("seed-openid-1001", "user/info").contains("/cos/"));

        // a shot from the camera goes to the crop, though the app was ended while the camera was in front
        edit.findViewById(R.id.avatar_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(edit).getNextStartedActivityForResult();
        // recreateTop rebuilds the editor, so the camera's result reaches a new instance, not the
        // one that started the camera.
        ProfileEditActivity again = (ProfileEditActivity) recreateTop();
        shadowOf(again).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, new Intent());
        // The crop must be started on the same URI that the capture was told to write to.
        assertEquals(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(again).getNextStartedActivityForResult().intent.getData());
    }

    /**
     * Picks a fixed media URI from the album, then answers the crop that follows with the bitmap
     * in its data extra. Each result goes back under the intent the editor actually started.
     */
    private static void pickAndCrop(ProfileEditActivity edit, Bitmap cropped) {
        edit.findViewById(R.id.avatar_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }
}
