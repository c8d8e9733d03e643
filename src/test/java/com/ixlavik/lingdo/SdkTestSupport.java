package com.ixlavik.lingdo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.ixlavik.lingdo.lib.internal.RequestExecutor;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts each test with the SDK as in a fresh process (its singletons cleared), and
 * waits for work that runs on the SDK's threads and reports on the main looper.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /**
     * Clears the SDK's process-wide singletons, as a new process would have them, once the
     * requests of an earlier test have ended.
     */
    public static void resetSdk() throws Exception {
        // The earlier test's requests end on their threads, and the answers they posted to the main
        // looper go with that test's state: none reaches this test's SDK.
        ThreadPoolExecutor requests = RequestExecutor.getThreadPoolExecutor();
        requests.shutdown();
        requests.awaitTermination(10, TimeUnit.SECONDS);
        clear("com.ixlavik.lingdo.lib.internal.RequestExecutor", "sExecutor");
        Field answers = RequestExecutor.class.getDeclaredField("sMainHandler");
        answers.setAccessible(true);
        ((Handler) answers.get(null)).removeCallbacksAndMessages(null);
        clear("com.ixlavik.lingdo.lib.internal.IdsLingdoCache", "sCache");
        clear("com.ixlavik.lingdo.lib.internal.ResourceLoader", "sLoader");
        clear("com.ixlavik.lingdo.lib.internal.ResourceManager", "sGlobal");
        clear("com.ixlavik.lingdo.lib.internal.RequestCache", "instance");
        clear("com.ixlavik.lingdo.base.plugin.PluginManager", "sDefault");
        clear("com.ixlavik.lingdo.impl.SkynetPlugin", "sInstance");
    }

    public static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets pending network answers and main-looper work finish. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
