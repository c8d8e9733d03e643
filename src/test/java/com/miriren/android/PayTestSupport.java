package com.miriren.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.OnLoginListener;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.PayRoutes;

/**
 * Test helper of the charge: starts each test with the pay framework as in a fresh process, the
 * SDK initialized as the app does it and the player logged in, and finds the charge centre's
 * views.
 */
public final class PayTestSupport {

    public static final String QQ_APP_ID = "1106000001";
    public static final String WX_APP_ID = "wxa0000000avgpay";

    private PayTestSupport() {
    }

    /** Clears the pay framework's and the SDK's singletons and the billing stand-in. */
    public static void reset() throws Exception {
        SdkTestSupport.resetSdk();
        SdkTestSupport.clear("com.ixlavik.lingdo.api.IdsLingdo", "sHasInitializingDone");
        SdkTestSupport.clear("com.ixlavik.lingdo.defray.ChargePlugin", "sPlugin");
        for (String[] field : new String[][] {
                { "com.zalrivio.lib.internal.IxlavikCache", "sCache" },
                { "com.zalrivio.lib.plugin.PluginManager", "sInstance" },
                { "com.zalrivio.lib.plugin.PluginLoader", "sInstance" },
                { "com.zalrivio.lib.statistics.CountStore", "instance" },
                { "com.miriren.android.frame.PaymentPlugin", "sInstance" },
                { "com.miriren.android.frame.bean.ChargeWrapper", "chargeWrapper" },
                { "com.miriren.android.frame.ui.ChargeCenterFragment", "paymentListDialog" },
                { "com.miriren.android.MiriRenImpl", "sHasInitializingDone" },
                { "com.zalrivio.android.wechat.WeChatPlugin", "instance" },
                { "com.zalrivio.android.qq.QQPlugin", "instance" },
                { "com.zalrivio.android.wechath5.WechatPayPluginH5", "instance" },
                { "com.zalrivio.android.ewallet.EWalletPlugin", "instance" } }) {
            SdkTestSupport.clear(field[0], field[1]);
        }
        Field payState = Class.forName("com.zalrivio.android.wechath5.WechatPayPluginH5").getDeclaredField("payState");
        payState.setInt(null, 1);
        PayRoutes.reset();
    }

    /** Marks an app as installed, as the pay plug-ins look for it. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
        shadowOf(((Application) RuntimeEnvironment.getApplication()).getPackageManager()).installPackage(info);
    }

    /** IdsLingdo.initialize with the game's pay app ids, as the app starts the SDK. */
    public static void initialize(Activity activity) throws Exception {
        final List<String> events = new ArrayList<>();
        IdsLingdo.Settings settings = new IdsLingdo.Settings("", "");
        settings.getParams().put("GAME_ID", "7");
        settings.getParams().put("HAS_UI", "1");
        settings.getParams().put("QQ_APP_ID", QQ_APP_ID);
        settings.getParams().put("WECHAT_APP_ID", WX_APP_ID);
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
        SdkTestSupport.await("IdsLingdo's init", () -> events.contains("init"));
        IdsLingdo.onResume(activity);
    }

    /** What the login plug-in does when a player logged in: it tells the OnLoginListener plug-ins. */
    public static void logIn(Activity activity, String openId) throws Exception {
        IdsLingdoCache.get().put("open_id", openId);
        for (PluginInterface plugin : PluginManager.getDefault(null).findAllPlugins(OnLoginListener.class)) {
            ((OnLoginListener) plugin).onUserLoggedIn(activity);
        }
        SdkTestSupport.await("the charge framework's init", MiriRenImpl::isSdkInitCompleted);
    }

    /** The views of a window showing that text. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the buttons of a window. */
    public static List<String> buttons(View root, List<String> into) {
        if (root instanceof android.widget.Button) {
            into.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                buttons(((ViewGroup) root).getChildAt(i), into);
            }
        }
        return into;
    }
}
