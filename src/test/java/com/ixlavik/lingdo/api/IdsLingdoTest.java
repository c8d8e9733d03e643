/*
 * Tests IdsLingdo's public entry points as an app uses them, each against a fresh local StubServer
 * and an SDK whose singletons, init flag and login interface are cleared. Every test starts with
 * initialize, which builds Settings with GAME_ID and HAS_UI plus any extra key/value pairs and
 * waits for the InitListener's "init" event. The test then works the SDK through a Robolectric
 * activity. Results are read from the events list, the dialog and toast shadows, the decor view,
 * the cache and the ad-tracking events the routes recorded.
 */
package com.ixlavik.lingdo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.InitializeInterface;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.utils.BasicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.SdkRoutes;
import stubserver.StubServer;

/**
 * S1, S9 and S10 through IdsLingdo as the app calls it: initialize with the app's settings, the
 * lifecycle calls, the float view, exit, ad tracking, the activation gate and the questionnaire.
 */
@RunWith(RobolectricTestRunner.class)
public class IdsLingdoTest {

    private StubServer server;
    private Activity activity;
    /**
     * Order matters: initialize puts "init" at index 0, so the questionnaire test reads its two
     * answers at indexes 1 and 2.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.startLocal();
        // adTrackEvents is a static list on the routes, so it is emptied here; otherwise the
        // "open" check could pass on an earlier test's report.
        SdkRoutes.adTrackEvents.clear();
        SdkTestSupport.resetSdk();
        // Besides the singletons resetSdk clears, IdsLingdo keeps its own init flag and login
        // interface; clear sets a boolean field to false and any other field to null.
        SdkTestSupport.clear("com.ixlavik.lingdo.api.IdsLingdo", "sHasInitializingDone");
        SdkTestSupport.clear("com.ixlavik.lingdo.api.IdsLingdo", "unifyLoginInterface");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What LoginManager does at the app's start. */
    private void initialize(String... params) throws Exception {
        IdsLingdo.Settings settings = new IdsLingdo.Settings("", "");
        settings.getParams().put("GAME_ID", "1");
        settings.getParams().put("HAS_UI", "1");
        // params are read as key, value pairs, so ("isActivation", "true") adds one entry, and an
        // odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < params.length; i += 2) {
            settings.getParams().put(params[i], params[i + 1]);
        }
        IdsLingdo.setInitListener(new IdsLingdo.InitListener() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onError(String message) {
                events.add("error " + message);
            }
        });
        IdsLingdo.initialize(activity, settings);
        // A failed start records "error ..." rather than "init", so it ends in await's timeout.
        SdkTestSupport.await("InitListener", () -> events.contains("init"));
    }

    @Test
    public void initializeLoadsThePluginsByNameAndEndsInTheInitListener() throws Exception {
        initialize();

        // the configured key and secret replace the app's empty ones
        assertEquals("avg_consumer_key", IdsLingdoCache.get().getConsumerKey());
        // Neither the channel id nor the consumer key is set in Settings, whose key and secret are
        // empty strings, so both come from the SDK's own configuration.
        assertEquals("10001", IdsLingdo.getChannelId());
        // Lookup is by name: "skynet" must resolve to an initializer, and an unknown name gives
        // null rather than throwing.
        assertTrue(PluginManager.getDefault(null).findPlugin("skynet") instanceof InitializeInterface);
        assertNull(PluginManager.getDefault(null).findPlugin("no_such_plugin"));
        assertFalse(IdsLingdo.isAuthorized());
        // the start-up ran the SDK's update check and reported the opening to ad tracking
        SdkTestSupport.await("the update check", () -> BasicConfig.getString("checkUpdate_time") != null);
        SdkTestSupport.await("the open report", () -> SdkRoutes.adTrackEvents.contains("open"));

        // lifecycle calls keep a current activity; a pause falls back to the default one
        IdsLingdo.onResume(activity);
        IdsLingdo.onPause(activity);
        // settle runs the main looper for 200 ms so work the lifecycle calls posted to it finishes
        // before getCurrentActivity is read.
        SdkTestSupport.settle(200);
        assertSame(activity, IdsLingdoCache.get().getCurrentActivity());
    }

    @Test
    public void floatViewAndExitReachTheGame() throws Exception {
        initialize();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The child count taken before showFloatView lets the test find the float view as the one
        // child added at that index, and then see it removed.
        int views = decor.getChildCount();

        IdsLingdo.showFloatView(activity);
        SdkTestSupport.await("the float view", () -> decor.getChildCount() == views + 1);
        View button = decor.getChildAt(views);
        assertEquals("用户中心", ((TextView) button).getText().toString());
        IdsLingdo.dismissFloatView(activity);
        SdkTestSupport.await("the float view to go", () -> decor.getChildCount() == views);

        IdsLingdo.setExitNotify(new IdsLingdo.OnGameExitCallBack() {
            @Override
            public void onNoConfirmDialogExit() {
                events.add("exit");
            }

            @Override
            public void onGameExit() {
            }
        });
        // Checked right after the call without awaiting, so the no-confirm callback must run
        // inside exit itself.
        IdsLingdo.exit(activity);
        assertTrue(events.contains("exit"));
    }

    @Test
    public void theGamesQuestionnaireIsOpenForThePlayerAndItsPageAnswersWhenClosed() throws Exception {
        initialize();
        // what the login keeps of the player
        IdsLingdoCache.get().put("userid", "p1001");
        IdsLingdoCache.get().put("Gameid", "1");
        IdsLingdo.isShowQuestionnaireView(activity, answers("open"));
        // A size of 2 means "init" plus the single answer of isShowQuestionnaireView.
        SdkTestSupport.await("the questionnaire's check", () -> events.size() == 2);
        assertEquals("open {\"is_show\":true,\"id\":\"q1\"}", events.get(1));

        IdsLingdo.showQuestionnaireView(activity, "q1", answers("closed"));
        SdkTestSupport.await("the questionnaire", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The page URL carries the questionnaire id and the cached userid as player_id, here q1
        // and p1001.
        assertEquals(server.base() + "/sdk/feed/questionnaire/page?id=q1&player_id=p1001", shadowOf(page).getLastLoadedUrl());
        // Pressing back closes the dialog, which answers onSucceed with the questionnaire id,
        // giving "closed q1".
        dialog.onBackPressed();
        SdkTestSupport.await("the close", () -> events.size() == 3);
        assertEquals("closed q1", events.get(2));
    }

    /** The questionnaire's calls answer every result through onSucceed(String). */
    private IdsLingdo.CallBack answers(final String name) {
        return new IdsLingdo.CallBack() {
            @Override
            public void onSucceed(String msg) {
                events.add(name + " " + msg);
            }

            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onCancle(String msg) {
            }
        };
    }

    @Test
    public void theActivationServerRefusesAndTheDialogKeepsTheGateClosed() throws Exception {
        // isActivation=true in the settings turns on the activation gate that showActivationView
        // opens its dialog for.
        initialize("isActivation", "true");
        IdsLingdoCache.get().put("userid", "p1001");
        IdsLingdo.showActivationView(activity, new IdsLingdo.ActivationListener() {
            @Override
            public void onFail(String message) {
                events.add("refused");
            }

            @Override
            public void onSucceed(String message) {
                events.add("activated");
            }
        });
        SdkTestSupport.await("the activation dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's views are looked up by resource name through getIdentifier in the
        // activity's package.
        int pkgId = activity.getResources().getIdentifier("et_act", "id", activity.getPackageName());
        ((EditText) dialog.findViewById(pkgId)).setText("ABCDEFGHIJKL");
        dialog.findViewById(activity.getResources().getIdentifier("cmtd_btn_activation", "id",
                activity.getPackageName())).performClick();
        SdkTestSupport.await("the code check", () -> "验证失败，请检查".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed check the toast shows and the dialog stays open, so the player can
        // enter another code.
        assertTrue(dialog.isShowing());

        // The other button closes the dialog and reports onFail; onSucceed is never called on this
        // path.
        dialog.findViewById(activity.getResources().getIdentifier("cmtd_btn_casul", "id",
                activity.getPackageName())).performClick();
        SdkTestSupport.await("the refusal", () -> events.contains("refused"));
        assertFalse(events.contains("activated"));
    }
}
