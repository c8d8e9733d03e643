package com.talvetro.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.common.AppHolder;
import com.talvetro.model.AvgLoginRetrunInfoModel;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.modelloader.database.DatabaseManager;
import com.talvetro.mvp.MvpView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the tests that run the app's data jobs against the stand-in server: the app's singletons
 * are made for this test's Application (as the Application does at start), the server runs on a
 * free port, and views are recorded proxies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppServerTest {

    protected StubServer server;
    protected Application app;

    @Before
    public void startApp() throws Exception {
        server = StubServer.startLocal();
        app = RuntimeEnvironment.getApplication();
        AppHolder.application = app;
        reset(PreferenceHelper.class);
        reset(DatabaseManager.class);
        PreferenceHelper.getInstance(app);
        DatabaseManager.init(app);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // the next test's Application makes its own
        reset(PreferenceHelper.class);
        reset(DatabaseManager.class);
    }

    private static void reset(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds (results arrive on the main thread). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The app's login with the server, as LoginManager.syncAvgLogin makes it after the SDK's sign-in. */
    protected AvgLoginRetrunInfoModel login(String openId) throws Exception {
        Calls<AvgLoginRetrunInfoModel> calls = new Calls<>();
        // a seed user's id (its open id's last part) is its player id with the SDK
        String userId = openId.substring(openId.lastIndexOf('-') + 1);
        new AvgLoginRetrunInfoModel().params(userId, "session-" + openId, openId).execute(calls);
        await(() -> calls.done());
        return calls.success;
    }

    /** A view that records what the presenter shows on it. */
    protected static final class Recorded<V extends MvpView> {
        public final V view;
        public final List<String> calls = new ArrayList<>();
        public final List<Object[]> args = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public Recorded(Class<V> type, Application app) {
            view = (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
                if (method.getName().equals("getContext")) {
                    return app;
                }
                synchronized (this) {
                    calls.add(method.getName());
                    args.add(a);
                }
                return null;
            });
        }

        /** The first argument of the last call to the method, once it has been made. */
        @SuppressWarnings("unchecked")
        public synchronized <T> T last(String method) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).equals(method)) {
                    return args.get(i) == null ? null : (T) args.get(i)[0];
                }
            }
            return null;
        }

        public synchronized boolean called(String method) {
            return calls.contains(method);
        }
    }

    /** A RequestCallback2 that keeps what it was told. */
    protected static final class Calls<T> implements RequestCallback2<T> {
        public volatile T success;
        public volatile String error;
        public volatile boolean failed;
        public volatile boolean finished;

        @Override
        public void onStart() {
            failed = true;
        }

        @Override
        public void onSuccess(T model) {
            success = model;
        }

        @Override
        public void onError(String api) {
            error = api;
            failed = true;
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        public boolean done() {
            return success != null || failed;
        }
    }
}
