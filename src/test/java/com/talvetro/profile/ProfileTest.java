/*
 * The first test seeds user 1003 with a collected game and a played game through the server API.
 * It opens that user's profile from user 1001's fans list and checks the subscription count and
 * that only the collected game is in the likes tab. It then taps follow and waits for both the
 * server and the screen to show it. The second test opens one's own profile from home, taps the
 * background, and refuses and then grants the camera's permissions. It checks that the shot's
 * FileProvider URI survives a recreation and is handed to the crop, and that the crop's JPEG is
 * uploaded and saved.
 */
package com.talvetro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import com.talvetro.activity.FansActivity;
import com.talvetro.activity.ProfileActivity;
import com.talvetro.avg_android.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** Another user's profile from the fans list, with their likes, and a follow; one's own background, from the camera once it is allowed. */
public class ProfileTest extends ProfileScreensTest {

    @Test
    public void anotherUsersProfileShowsTheirLikesAndFollows() throws Exception {
        // One game is collected and another only played, so the likes tab can be checked both
        // ways: the collected title must show and the other must not.
        api("seed-openid-1003", "game/game-collect", "gameId", "2", "type", "0");
        api("seed-openid-1003", "play/game-play", "gameId", "3", "chapterId", "301");
        personCenter("seed-openid-1001");
        FansActivity fans = fromPersonCenter(R.id.view_fans, FansActivity.class);
        row(fans.findViewById(R.id.rv), "阿北").performClick();

        ProfileActivity profile = next(ProfileActivity.class);
        await("the profile", () -> "阿北".contentEquals(((TextView) profile.findViewById(R.id.nick_name_tv)).getText()));
        assertEquals("1", text(profile, R.id.subscribe_num_tv));

        // the likes tab shows the games that user collected
        profile.findViewById(R.id.likes_tv).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.divider_likes).getVisibility());
        ViewPager pages = profile.findViewById(R.id.vp);
        // A FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so the
        // current page's fragment is found by that tag.
        View likes = profile.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":" + pages.getCurrentItem()).getView();
        row(likes.findViewById(R.id.rv), "星海旅人");
        assertFalse(texts(likes).contains("长街夜话"));

        profile.findViewById(R.id.status_tv).performClick();
        // User 1003's info, asked for by 1001, reports followStatus true once the follow request
        // has gone through; the screen's own state is checked after that.
        await("the follow", () -> {
            try {
                return api("seed-openid-1001", "user/info", "userId", "1003").contains("\"followStatus\":true");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // mStatus is read straight from the activity, and SUBCRIBE is the value it holds once the
        // follow is shown.
        await("the followed state", () -> profile.mStatus == ProfileActivity.SUBCRIBE);
    }

    @Test
    public void ownBackgroundFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        // The permissions answered at each prompt, passed to answerPermissions.
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        personCenter("seed-openid-1001");
        home.findViewById(R.id.avatar__iv).performClick();
        ProfileActivity shown = next(ProfileActivity.class);
        shown.findViewById(R.id.root).performClick();
        Button camera = ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto);
        assertEquals("拍照", camera.getText().toString());
        // refused at the prompt, the camera is not opened; granted, it is
        camera.performClick();
        // nextCapture passes over the prompt's intents, so null here means the refusal opened no
        // camera.
        answerPermissions(shown, false, asked);
        assertNull(nextCapture(shown));
        camera.performClick();
        answerPermissions(shown, true, asked);

        // the camera writes to a file the app shares through its FileProvider; meanwhile the app is ended
        ShadowActivity.IntentForResult capture = nextCapture(shown);
        // The output URI is kept because the crop must be started on it, and its authority must be
        // the app's FileProvider.
        Uri shot = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(shown.getPackageName() + ".fileprovider", shot.getAuthority());
        // The recreated profile has to handle the shot's result itself, not the instance that
        // started the camera.
        ProfileActivity profile = (ProfileActivity) recreateTop();
        shadowOf(profile).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(shot, crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        // The crop's output extra is a file URI. The test writes a 60×30 JPEG at its path, as the
        // crop would, before returning OK.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The wait ends once user 1001's saved info carries a /cos/ path, which means the
        // background was uploaded and saved.
        await("the saved background", () -> {
            try {
                return api("seed-openid-1001", "user/info").contains("/cos/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The camera the screen has opened since last asked, passing over its permission prompts; null if none. */
    private static ShadowActivity.IntentForResult nextCapture(Activity screen) {
        // Drains the queue of started-for-result intents and drops any that are not an image
        // capture. Each call uses up what it passes over, so a later call sees only later starts.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
                return started;
            }
        }
        return null;
    }
}
