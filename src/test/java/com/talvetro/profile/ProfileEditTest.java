package com.talvetro.profile;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetro.activity.ProfileEditActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A12: the nickname and birthday edited in the profile editor are saved and shown again. */
public class ProfileEditTest extends ProfileScreensTest {

    @Test
    public void editedNicknameAndBirthdayAreSaved() throws Exception {
        personCenter("seed-openid-1001");
        ProfileEditActivity edit = fromPersonCenter(R.id.view_personalinformation, ProfileEditActivity.class);
        assertEquals("1996-04-12", text(edit, R.id.birthday_tv));

        ((EditText) edit.findViewById(R.id.nick_name_et)).setText("林夕夕");
        edit.findViewById(R.id.birthday_rl).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the date", () -> "2000-01-02".equals(text(edit, R.id.birthday_tv)));
        edit.findViewById(R.id.right_tv).performClick();
        awaitLoaded(edit);

        // back at the person center, the new name shows; the editor opens with the saved birthday
        edit.finish();
        closeFinished();
        await("the new name", () -> "林夕夕".contentEquals(((TextView) home.findViewById(R.id.name_tv)).getText()));
        ProfileEditActivity again = fromPersonCenter(R.id.view_personalinformation, ProfileEditActivity.class);
        assertEquals("林夕夕", text(again, R.id.nick_name_et));
        assertEquals("2000-01-02", text(again, R.id.birthday_tv));
    }
}
