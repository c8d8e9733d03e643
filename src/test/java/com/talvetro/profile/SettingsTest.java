/*
 * Walks the settings reached from the person center in one sequence, each step relying on the
 * state the previous one left. A cache file is written before the screen opens, and the push
 * switch is checked through the broadcasts the push SDK records. An update is offered once the
 * stub server announces a newer version, and logout is confirmed through the app's own dialog.
 */
package com.talvetro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Switch;

import com.talvetro.activity.AboutActivity;
import com.talvetro.activity.HomeActivity;
import com.talvetro.activity.LoginActivity;
import com.talvetro.activity.ProtocalActivity;
import com.talvetro.activity.SettingActivity;
import com.talvetro.avg_android.R;
import com.talvetro.model.utils.AvgUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.AppRoutes;

/** The keys explained, clearing the cache, the push switch, about, a newer version offered, logout to the login screen. */
public class SettingsTest extends ProfileScreensTest {

    @Test
    public void cacheAboutUpdateAndLogout() throws Exception {
        // 4096 bytes in the external cache make the size shown 4096 / 1024 = 4.0KB. The file must
        // exist before settings opens, since the size is asserted as soon as it starts.
        File cached = new File(app.getExternalCacheDir(), "chapter.bundle");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        personCenter("seed-openid-1001");
        ProtocalActivity keys = fromPersonCenter(R.id.key_rl, ProtocalActivity.class);
        assertEquals(app.getString(R.string.key_content_1), text(keys, R.id.content_1_tv));
        keys.finish();
        // Finishing alone leaves the keys screen on the controller stack. closeFinished destroys
        // it and resumes the person center, so the next tap lands there.
        closeFinished();
        SettingActivity settings = fromPersonCenter(R.id.setting, SettingActivity.class);
        assertEquals("4.0KB", text(settings, R.id.cache_size_tv));

        settings.findViewById(R.id.clear_rl).performClick();
        confirm();
        assertFalse(cached.exists());

        // home registered push at its start; turned off, push is not registered again
        assertTrue(pushRegistered());
        ((Switch) settings.findViewById(R.id.swticher)).setChecked(false);
        // Home's start-up registration is still among the recorded broadcasts. Without clearing
        // them, pushRegistered would stay true whatever the switch does.
        shadowOf(app).clearBroadcastIntents();
        HomeActivity.registerPush();
        assertFalse(pushRegistered());

        settings.findViewById(R.id.about_rl).performClick();
        assertEquals("V1.0.0", text(next(AboutActivity.class), R.id.version_tv));

        // The stub server now reports 1.1.0, newer than the V1.0.0 shown on the about screen, so
        // the update check offers it.
        AppRoutes.announceVersion("1.1.0");
        settings.findViewById(R.id.update_rl).performClick();
        await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(update).getTitle().toString());
        update.dismiss();

        settings.findViewById(R.id.logout_tv).performClick();
        confirm();
        next(LoginActivity.class);
        assertFalse(AvgUtil.isLogin());
        assertTrue(settings.isFinishing());
    }

    private boolean pushRegistered() {
        return shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> XGPushBaseReceiver.KIND_REGISTER.equals(i.getStringExtra(XGPushBaseReceiver.EXTRA_KIND)));
    }

    /** The right-hand (confirming) button of the app's alert dialog shown last. */
    private static void confirm() {
        // Relies on the confirmation being the dialog shown last, so call this right after the tap
        // that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.right_rl).performClick();
    }
}
