/*
 * Drives the hub screen and the photo screen it leads to. The first test clicks every child of the
 * hub's button layout in order and reads each started intent off the application's shadow. The
 * second takes the photo screen's camera path, recreates that screen before the camera's result
 * comes back, and checks that the crop request carries the camera's output URI.
 */
package com.talvetro.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.talvetro.activity.ChoosePhotoActivity;
import com.talvetro.activity.DailySignActivity;
import com.talvetro.activity.DepositActivity;
import com.talvetro.activity.FansActivity;
import com.talvetro.activity.FriendsActivity;
import com.talvetro.activity.GameActivity;
import com.talvetro.activity.HomeActivity;
import com.talvetro.activity.ImActivity;
import com.talvetro.activity.LoginActivity;
import com.talvetro.activity.MainActivity;
import com.talvetro.activity.ProfileActivity;
import com.talvetro.activity.ProfileEditActivity;
import com.talvetro.activity.SettingActivity;
import com.talvetro.activity.SubcribeActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Each button of the test hub opens its screen; its photo screen keeps a shot across the app's end. */
public class TestHubTest extends AppStartTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity hub = open(MainActivity.class, new Intent());
        // The buttons are taken to be all the children of testHome_btn's parent, so any child
        // added there, even one that opens nothing, adds an entry to the list.
        ViewGroup buttons = (ViewGroup) hub.findViewById(R.id.testHome_btn).getParent();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            button.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked on
            // its own. A click that starts nothing gives null, which stays in the list so the
            // positions still line up.
            Intent intent = shadowOf(app).getNextStartedActivity();
            opened.add(intent == null ? null : intent.getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(name(HomeActivity.class), name(GameActivity.class), name(LoginActivity.class),
                name(DailySignActivity.class), name(SettingActivity.class), name(ProfileActivity.class),
                name(ProfileEditActivity.class), name(SubcribeActivity.class), name(FansActivity.class), name(FriendsActivity.class),
                name(ImActivity.class),
                name(ChoosePhotoActivity.class), name(DepositActivity.class)), opened);
    }

    @Test
    public void aShotTakenWhileTheAppWasEndedGoesToTheCrop() {
        ChoosePhotoActivity choose = open(ChoosePhotoActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(choose).getNextStartedActivityForResult();
        // The camera's result goes to a new instance of the screen, so the check passes only if
        // the output URI chosen before the camera opened is kept across the recreation.
        ChoosePhotoActivity again = (ChoosePhotoActivity) recreateTop();
        shadowOf(again).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(again).getNextStartedActivityForResult().intent.getData());
    }

    private static String name(Class<?> screen) {
        return screen.getName();
    }
}
