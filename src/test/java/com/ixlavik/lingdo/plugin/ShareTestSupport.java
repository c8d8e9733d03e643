package com.ixlavik.lingdo.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.talvetro.avg.platform.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper of the share plug-ins: the SDK as in a fresh process, initialized as the game does
 * it, and the share apps (WeChat, mobile QQ, Weibo), which are hosts not on this machine: a test
 * installs them in the package manager and answers as they would.
 */
public final class ShareTestSupport {

    public static final String WECHAT = "com.tencent.mm";
    public static final String MOBILE_QQ = "com.tencent.mobileqq";
    public static final String WEIBO = "com.sina.weibo";
    public static final String WX_APP_ID = "wx5a0c1d2e3f405162";
    public static final String QQ_APP_ID = "1106000001";

    private ShareTestSupport() {
    }

    /** Clears the SDK's and the share plug-ins' singletons. */
    public static void reset() throws Exception {
        SdkTestSupport.resetSdk();
        resetPlugins();
    }

    /** Clears the share plug-ins' singletons, as a new process has them. */
    public static void resetPlugins() throws Exception {
        String[][] fields = {
                { "com.ixlavik.lingdo.api.IdsLingdo", "sHasInitializingDone" },
                { "com.ixlavik.lingdo.plugin.weixin.WeixinPlugin", "sHasInited", "mApi", "mCb", "mResourceManager" },
                { "com.ixlavik.lingdo.plugin.weixin.WeixinLogin", "mWeixinLoginApi" },
                { "com.ixlavik.lingdo.plugin.tencent.TencentUserPlugin", "mTencent", "mHandler", "mResourceManager" },
                { "com.ixlavik.lingdo.plugin.sina.SDKPluginSina", "mSDKPluginSina" },
        };
        for (String[] type : fields) {
            for (int i = 1; i < type.length; i++) {
                SdkTestSupport.clear(type[0], type[i]);
            }
        }
    }

    /** IdsLingdo.initialize with the game's app ids of the share apps, as the game starts the SDK. */
    public static void initialize(Activity activity) throws Exception {
        final List<String> events = new ArrayList<>();
        IdsLingdo.Settings settings = new IdsLingdo.Settings("", "");
        settings.getParams().put("GAME_ID", "1");
        settings.getParams().put("HAS_UI", "1");
        settings.getParams().put("QQ_APP_ID", QQ_APP_ID);
        settings.getParams().put("WECHAT_APP_ID", WX_APP_ID);
        settings.getParams().put("WECHAT_APP_KEY", "avg-wechat-secret");
        settings.getParams().put("SINA_APP_KEY", "2045436852");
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
        IdsLingdo.setCurrentActivity(activity);
        SdkTestSupport.settle(50);
    }

    /** Whether IdsLingdo's start has ended (its init listener told, the share plug-ins set up). */
    public static boolean started() {
        try {
            Field done = IdsLingdo.class.getDeclaredField("sHasInitializingDone");
            done.setAccessible(true);
            return done.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** WeChat, signed as the OpenSDK checks it, with an OpenSDK level that shares to moments. */
    public static void installWeChat() throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = WECHAT;
        info.signatures = new Signature[] { weChatSignature() };
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = WECHAT;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        packages().installPackage(info);
    }

    public static void installMobileQQ() {
        PackageInfo info = new PackageInfo();
        info.packageName = MOBILE_QQ;
        packages().installPackage(info);
    }

    /** Weibo, with the service by which the Weibo SDK finds it. */
    public static void installWeibo() {
        PackageInfo info = new PackageInfo();
        info.packageName = WEIBO;
        packages().installPackage(info);
        ComponentName identity = new ComponentName(WEIBO, "com.sina.weibo.business.RemoteSSOService");
        packages().addServiceIfNotPresent(identity);
        IntentFilter filter = new IntentFilter("com.sina.weibo.action.sdkidentity");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages().addIntentFilterForService(identity, filter);
    }

    /** The signing certificate the OpenSDK compares WeChat's signature with, read from the SDK. */
    private static Signature weChatSignature() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = IWXAPI.class.getResourceAsStream("WXApiImplComm.class")) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        Matcher certificate = Pattern.compile("30820[0-9a-f]{1000,}").matcher(bytes.toString(StandardCharsets.ISO_8859_1.name()));
        if (!certificate.find()) {
            throw new IllegalStateException("no certificate in the OpenSDK");
        }
        return new Signature(certificate.group());
    }

    /** The next request the app started towards that app, once it is there. */
    public static Intent requestTo(final String packageName) throws InterruptedException {
        final Intent[] found = new Intent[1];
        SdkTestSupport.await("a request to " + packageName, () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (packageName.equals(next.getPackage())
                        || next.getComponent() != null && packageName.equals(next.getComponent().getPackageName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** WeChat answers: it opens the app's WXEntryActivity with its response. */
    public static WXEntryActivity answerAsWeChat(BaseResp response) {
        Bundle bundle = new Bundle();
        response.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 0x28000000;
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, WECHAT));
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }
}
