package com.calbedex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calbedex.v2.odr.ODRService;
import com.ixlavik.lingdo.SdkTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Test helper: starts each test with the analytics as in a fresh process, and plays the system's
 * part for the report service (ODRService), which the host does not start by itself.
 */
public final class StatTestSupport {

    private static ServiceController<ODRService> service;
    private static int startId;

    private StatTestSupport() {
    }

    /** Clears the v1 and v2 analytics' process-wide state. */
    public static void resetAnalytics() throws Exception {
        Class<?> api = Class.forName("com.calbedex.track.CalbeDexAPI");
        Field hook = api.getDeclaredField("exitHook");
        hook.setAccessible(true);
        Runtime.getRuntime().removeShutdownHook((Thread) hook.get(null));
        Constructor<?> create = api.getDeclaredConstructor();
        create.setAccessible(true);
        Field instance = api.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, create.newInstance());
        SdkTestSupport.clear("com.calbedex.track.BriskInfoRecorder", "instance");
        SdkTestSupport.clear("com.calbedex.track.CrashReporter", "installed");
        SdkTestSupport.clear("com.calbedex.v2.CalbeDexV2API", "mInitSuccess");
        SdkTestSupport.clear("com.calbedex.v2.error.DefaultExceptionHandler", "sHasInited");
        SdkTestSupport.clear("com.calbedex.v2.utils.DlogSdkResourceLoader", "sDefault");
    }

    /** Delivers the start and stop requests made for the report service since the last call, in order. */
    public static void runReportService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent : app.getAllStartedServices()) {
            if (service == null) {
                service = Robolectric.buildService(ODRService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        app.clearStartedServices();
        if (app.getNextStoppedService() != null) {
            stopReportService();
        }
    }

    public static void stopReportService() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }
}
