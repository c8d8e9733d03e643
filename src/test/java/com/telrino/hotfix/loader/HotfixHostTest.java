package com.telrino.hotfix.loader;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * P4: the hot-fix host loads the charge centre from the pay framework's plug-in APK
 * (files/repo/MiriRen.apk); without it, it shows its "#402" page and its lifecycle goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class HotfixHostTest {

    @Test
    public void withoutThePluginApkTheHostShowsItsLoadError() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // what MiriRen.initialize does first
        AppHolder.getInstance().init(game);
        File apk = new File(new File(game.getFilesDir(), "repo"), "MiriRen.apk");
        assertTrue(!apk.exists() && PluginClassLoader.findPlugin(PluginClassLoader.DSKY_PAY_PKG) == null);

        ActivityController<IxlavikActivity> host = Robolectric.buildActivity(IxlavikActivity.class).setup();
        ViewGroup container = host.get().findViewById(android.R.id.primary);
        String shown = ((TextView) container.getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith("无法载入页面 #402"));
        host.pause().stop().destroy();
    }
}
