package com.talvetro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.lingdo.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
    public void startServer() throws Exception {
        server = StubServer.startLocal();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void endProcess() throws Exception {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app itself
            }
        }
        server.stop();
        SdkTestSupport.resetSdk();
        SdkTestSupport.clear("com.ixlavik.lingdo.api.IdsLingdo", "sApiHandler");
        SdkTestSupport.clear("com.ixlavik.lingdo.api.IdsLingdo", "unifyLoginInterface");
        SdkTestSupport.clear("com.talvetro.baselibrary.util.PreferenceHelper", "instance");
        SdkTestSupport.clear("com.talvetro.modelloader.database.DatabaseManager", "instance");
        SdkTestSupport.clear("com.talvetro.baselibrary.glide.ImageLoader", "instance");
        SdkTestSupport.clear("org.greenrobot.eventbus.EventBus", "defaultInstance");
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        SdkTestSupport.await(what, condition);
    }

    /** Lets time pass on the main looper (countdowns, delayed posts). */
    protected static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Opens an activity as the launcher or a link would. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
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
