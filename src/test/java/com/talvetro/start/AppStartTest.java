package com.talvetro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.lingdo.SdkTestSupport;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.baselibrary.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests that use the app as a person does, from its launcher: the stand-in server runs
 * on a free port, the Application (AvgApplicationLike, from the manifest) has made the app's
 * singletons, and each screen an activity starts is opened the way the system would open it.
 * After each test the process-wide state is cleared, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStartTest {

    protected StubServer server;
    protected Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The screens the app has started so far, by class name, in order. */
    protected final List<String> started = new ArrayList<>();

    @Before
    public void startProcess() throws Exception {
        server = StubServer.startLocal();
        app = RuntimeEnvironment.getApplication();
        // Earlier tests of this JVM left the process-wide singletons behind: clear them and let the
        // Application set the app up again, as the start of a new process does.
        SdkTestSupport.resetSdk();
        Method resetLogin = Class.forName("com.ixlavik.lingdo.unify.LoginTestSupport").getDeclaredMethod("resetLogin");
        resetLogin.setAccessible(true);
        resetLogin.invoke(null);
        SdkTestSupport.clear("com.ixlavik.lingdo.api.IdsLingdo", "sApiHandler");
        SdkTestSupport.clear("com.talvetro.baselibrary.util.PreferenceHelper", "instance");
        SdkTestSupport.clear("com.talvetro.modelloader.database.DatabaseManager", "instance");
        SdkTestSupport.clear("com.talvetro.baselibrary.glide.ImageLoader", "instance");
        SdkTestSupport.clear("org.greenrobot.eventbus.EventBus", "defaultInstance");
        // Taps kept from an earlier test are later than this test's clock: each would count as a
        // double tap.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        Field lastClickById = ClickUtils.class.getDeclaredField("lastClickById");
        lastClickById.setAccessible(true);
        ((SparseArray<?>) lastClickById.get(null)).clear();
        // The shared files' roots are kept from the first test that shared one, under its folders.
        Field shareRoots = FileProvider.class.getDeclaredField("sCache");
        shareRoots.setAccessible(true);
        ((Map<?, ?>) shareRoots.get(null)).clear();
        app.onCreate();
    }

    @After
    public void endProcess() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        server.stop();
    }

    /**
     * Runs the main looper, a frame at a time (so lists lay out what changed), until the condition
     * holds; fails after 10 s.
     */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
    }

    /** Waits until the screen's loading indicator (BaseActivity's progress dialog) has gone. */
    protected static void awaitLoaded(Activity screen) throws Exception {
        Field field = BaseActivity.class.getDeclaredField("progressDialog");
        field.setAccessible(true);
        Dialog progress = (Dialog) field.get(screen);
        await("the screen's loading", () -> !progress.isShowing());
    }

    /** Lets time pass on the main looper (countdowns, delayed posts). */
    protected static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Opens an activity as the launcher or a link would, over the one shown so far. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        if (!opened.isEmpty() && !top().get().isFinishing()) {
            top().pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private ActivityController<?> top() {
        return opened.get(opened.size() - 1);
    }

    /** The system ends the app while another app is in front; the screen shown comes back from its saved state. */
    protected Activity recreateTop() {
        top().recreate();
        return top().get();
    }

    /** The person answers the permission prompt that the screen shows. */
    protected void answerPermissions(Activity screen, boolean granted, String... permissions) {
        if (granted) {
            shadowOf(app).grantPermissions(permissions);
        }
        int[] results = new int[permissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        screen.getFragmentManager().findFragmentByTag("PermissionRequester").onRequestPermissionsResult(1, permissions, results);
    }

    /** The person leaves the app (home key): the screen shown is paused and stopped. */
    protected void leaveApp() {
        top().pause().stop();
    }

    /** The person comes back to the app: the screen left is shown again. */
    protected void returnToApp() {
        top().restart().resume();
    }

    /** The screens the app has finished go away and the one under them is shown again. */
    protected Activity closeFinished() {
        while (opened.size() > 1 && top().get().isFinishing()) {
            top().pause().stop().destroy();
            opened.remove(opened.size() - 1);
            if (!top().get().isFinishing()) {
                top().restart().resume();
            }
        }
        return top().get();
    }

    /** Waits for the app to start the given screen, and opens it with the app's intent. */
    protected <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await("start of " + type.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName());
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        assertEquals(type.getName(), found[0].getComponent().getClassName());
        return open(type, found[0]);
    }

    /** The text of the view with that id, which must be shown. */
    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /** Every text shown under a view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
