/*
 * Runs the payment flow, starting from IdsLingdo.charge or startPayByMethodId, through the charge
 * centre activity, its list of pay methods and each pay plug-in, against a local StubServer whose
 * PayRoutes records orders and agreement steps. Most tests call readyToPay first, which installs
 * the WeChat and mobile QQ packages, initializes the pay framework and logs in player-1. charge
 * then builds the IxlavikActivity the SDK asked for and waits for ChargeCenterFragment's static
 * list dialog. pick clicks a method by its label, and awaitOrder waits for the single order that
 * method made. The test then plays the other app's answer or resumes the centre, and every outcome
 * reaches the listener as one string in results.
 */
package com.ixlavik.lingdo.defray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.lib.internal.ResourceLoader;
import com.miriren.android.PayTestSupport;
import com.miriren.android.frame.ui.ChargeCenterFragment;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.talvetro.avg.platform.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalrivio.android.ewallet.ui.EWalletActivity;
import com.zalrivio.android.qq.QQPayCallbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.PayRoutes;
import stubserver.StubServer;

/**
 * S7, P1 and P2 through IdsLingdo.charge as the app calls it: the SDK's order, the charge centre
 * with the pay methods of the plug-ins config, each pay plug-in making its order on the billing
 * stand-in, and the result back to the caller; billing answers unpaid unless a test says paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    private StubServer server;
    private Activity activity;
    /**
     * Each listener call adds one entry, so a list equal to exactly ["failed -1"] proves the
     * caller heard a single outcome.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.startLocal();
        PayTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private IdsLingdo.ChargeListener listener() {
        return new IdsLingdo.ChargeListener() {
            @Override
            public void onFailed(int errorCode, String msg) {
                // Only the error code is recorded, so assertions don't depend on the failure text.
                results.add("failed " + errorCode);
            }

            @Override
            public void onSuccess(String orderId, String msg) {
                // The success line ends with msg, which the paid test expects to be the app's
                // extral_info, app-order-1.
                results.add("success " + orderId + " " + msg);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        };
    }

    /** What the deposit screen sends: price, product and the app's own order id. */
    private static Map<Object, Object> deposit() {
        Map<Object, Object> data = new HashMap<>();
        // wapMoney is a Float; the order check compares the server's price with 6 within 0.001,
        // and the e-wallet page shows it as product_price 6.
        data.put("wapMoney", 6f);
        data.put("product_id", "diamond_60");
        data.put("pname", "60星钻");
        data.put("extral_info", "app-order-1");
        return data;
    }

    /** Starts a charge and opens the charge centre it asks for. */
    private ActivityController<IxlavikActivity> charge() throws Exception {
        IdsLingdo.charge(activity, deposit(), listener());
        // Robolectric records the intent the SDK starts from the caller's activity instead of
        // launching it, so the test takes that intent and builds IxlavikActivity from it.
        SdkTestSupport.await("the charge centre", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IxlavikActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<IxlavikActivity> centre = Robolectric.buildActivity(IxlavikActivity.class, intent).setup();
        // The wait needs the static list dialog to be both present and showing before any method
        // is picked.
        SdkTestSupport.await("the pay methods", () -> ChargeCenterFragment.paymentListDialog != null
                && ChargeCenterFragment.paymentListDialog.isShowing());
        return centre;
    }

    private static void pick(String method) {
        Dialog list = ChargeCenterFragment.paymentListDialog;
        // find searches the dialog's whole view tree for a view with that label and clicks it.
        PayTestSupport.find(list.getWindow().getDecorView(), method).performClick();
    }

    private void readyToPay() throws Exception {
        PayTestSupport.install("com.tencent.mm");
        PayTestSupport.install("com.tencent.mobileqq");
        PayTestSupport.initialize(activity);
        // player-1 becomes the uid on each order, as the H5 test asserts.
        PayTestSupport.logIn(activity, "player-1");
    }

    @Test
    public void theChargeCentreOffersTheConfiguredMethodsAndAnUnpaidWeChatH5PayReachesTheCaller() throws Exception {
        readyToPay();
        ActivityController<IxlavikActivity> centre = charge();
        List<String> offered = PayTestSupport.buttons(ChargeCenterFragment.paymentListDialog.getWindow().getDecorView(),
                new ArrayList<String>());
        // Both the set of offered methods and their order must match exactly.
        assertEquals(Arrays.asList("支付宝免密支付", "钱包支付", "QQ钱包", "微信支付", "微信H5支付"), offered);

        pick("微信H5支付");
        PayRoutes.Order order = awaitOrder("1001");
        assertEquals(6f, order.price, 0.001f);
        assertEquals("player-1", order.uid);
        // extraInfo must be all digits followed by _7; 123456_7 matches, while the app's own id
        // app-order-1 does not.
        assertTrue("the SDK's order of the game: " + order.extraInfo, order.extraInfo.matches("\\d+_7"));
        // the order's page is opened in WeChat; back in the game the order is queried
        Intent page = shadowOf(centre.get()).getNextStartedActivity();
        // The WeChat URL uses the server's order number, prefixed with wx, as the prepay id.
        assertEquals("weixin://wap/pay?prepayid=wx" + order.orderNo, page.getDataString());
        // pause().resume() is what starts the query; without it no result arrives and the await
        // times out.
        centre.pause().resume();
        SdkTestSupport.await("the unpaid result", () -> !results.isEmpty());
        assertEquals(Arrays.asList("failed -1"), results);
        assertFalse(order.paid);
        assertTrue(centre.get().isFinishing());
    }

    /** The order the stand-in made for that pay method, once the plug-in has its answer. */
    private static PayRoutes.Order awaitOrder(String payMethod) throws Exception {
        // Done when exactly one order exists and the latest dialog is a ProgressDialog that is no
        // longer showing, that is, once the plug-in has the server's answer.
        SdkTestSupport.await("the order of " + payMethod, () -> PayRoutes.orders.size() == 1
                && ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        PayRoutes.Order order = PayRoutes.orders.get(0);
        // This ties each label to a code on the order: 微信H5支付 to 1001, 微信支付 to 1006, QQ钱包 to 1002.
        assertEquals(payMethod, order.payMethod);
        return order;
    }

    @Test
    public void weChatAnswersThatTheAppPayFailedAndTheCallerHearsIt() throws Exception {
        readyToPay();
        ActivityController<IxlavikActivity> centre = charge();
        pick("微信支付");
        PayRoutes.Order order = awaitOrder("1006");

        // WeChat opens WXPayEntryActivity with its answer: the pay did not go through
        PayResp resp = new PayResp();
        // errCode -1 with this order's prepay id makes the answer refer to the order just made.
        resp.errCode = -1;
        resp.errStr = "not paid";
        resp.prepayId = "wx" + order.orderNo;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://pay";
        // The checksum is computed from the same content, sdkVersion and package that the extras
        // carry, so those three values must stay in step with it.
        int sdkVersion = 0x28000000;
        Intent answer = new Intent(activity, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // Building the entry activity delivers the answer; afterwards both it and the charge
        // centre must be finishing.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();

        SdkTestSupport.await("the failure", () -> !results.isEmpty());
        assertEquals(Arrays.asList("failed -1"), results);
        assertTrue(entry.isFinishing());
        assertTrue(centre.get().isFinishing());
        assertFalse(order.paid);
    }

    @Test
    public void mobileQQAnswersThatTheWalletPayFailedAndTheCallerHearsIt() throws Exception {
        readyToPay();
        charge();
        pick("QQ钱包");
        PayRoutes.Order order = awaitOrder("1002");
        // QQ's pay intent is recorded on the application, not on the centre as WeChat's is, so it
        // is read from the application's shadow.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(pay.getDataString(), pay.getDataString().startsWith("mqqapi://wallet/pay")
                && pay.getDataString().contains("callbackScheme=qwallet" + PayTestSupport.QQ_APP_ID));

        // mobile QQ opens the app's callback scheme with its answer
        Intent answer = new Intent(Intent.ACTION_VIEW,
                Uri.parse("qwallet" + PayTestSupport.QQ_APP_ID + "://pay?retCode=-1&retMsg=cancelled"));
        Robolectric.buildActivity(QQPayCallbackActivity.class, answer).setup();

        SdkTestSupport.await("the failure", () -> !results.isEmpty());
        assertEquals(Arrays.asList("failed -1"), results);
        assertFalse(order.paid);
    }

    /** Picks the e-wallet in the charge centre and opens it. */
    private EWalletActivity openWallet(ActivityController<IxlavikActivity> centre) throws Exception {
        pick("钱包支付");
        SdkTestSupport.await("the e-wallet", () -> shadowOf(centre.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(centre.get()).getNextStartedActivity();
        assertEquals(EWalletActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EWalletActivity.class, intent).setup().get();
    }

    /** Calls the e-wallet's bridge as its page does, on a thread of the WebView's own. */
    private static void fromPage(Object bridge, String method, Object... args) throws Exception {
        // Each argument is matched as an int parameter, so only int arguments or none work;
        // rechargeWechat with 10 finds rechargeWechat(int).
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, int.class);
        Method call = bridge.getClass().getMethod(method, types);
        Thread page = new Thread(() -> {
            try {
                call.invoke(bridge, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // join makes the bridge call return before the test goes on; work that the call posts to
        // the main looper still needs await to run.
        page.start();
        page.join();
    }

    @Test
    public void theEWalletWithoutBalanceCannotPayAndClosingItCancels() throws Exception {
        readyToPay();
        EWalletActivity wallet = openWallet(charge());

        // the e-wallet's page calls the app through its bridge
        Object bridge = shadowOf(findWebView(wallet)).getJavascriptInterface("H5ToApp");
        String info = (String) bridge.getClass().getMethod("getPageInfo").invoke(bridge);
        // The page info is JSON text with a zero balance and the deposit's price of 6.
        assertTrue(info, info.contains("\"balance\":\"0.00\"") && info.contains("\"product_price\":6"));
        fromPage(bridge, "payWithBalance");
        SdkTestSupport.await("the toast", () -> "钱包余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // goBack is invoked on the test thread, unlike payWithBalance; closing the wallet reports
        // onCancel and makes no order.
        bridge.getClass().getMethod("goBack").invoke(bridge);

        SdkTestSupport.await("the cancel", () -> !results.isEmpty());
        assertEquals(Arrays.asList("cancel"), results);
        assertTrue(wallet.isFinishing());
        assertTrue(PayRoutes.orders.isEmpty());
    }

    @Test
    public void aWeChatRechargeInTheEWalletOpensWeChatsPayWhateverTheGameType() throws Exception {
        readyToPay();
        // game_type is set to 0 for this test and set back to 1 in finally, so later tests see 1
        // even when an assertion fails.
        ResourceLoader.getDefault(activity).putConfig("game_type", "0");
        try {
            ActivityController<IxlavikActivity> centre = charge();
            Object bridge = shadowOf(findWebView(openWallet(centre))).getJavascriptInterface("H5ToApp");
            fromPage(bridge, "rechargeWechat", 10);
            SdkTestSupport.await("WeChat's pay", () -> shadowOf(centre.get()).peekNextStartedActivity() != null);
            Uri pay = shadowOf(centre.get()).getNextStartedActivity().getData();
            // The WeChat page must carry the prepay id of the one order the recharge made.
            assertEquals("weixin://wap/pay?prepayid=wx" + PayRoutes.orders.get(0).orderNo, String.valueOf(pay));
        } finally {
            ResourceLoader.getDefault(activity).putConfig("game_type", "1");
        }
    }

    private static WebView findWebView(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The WebView is taken as the first child of the content view.
        return (WebView) content.getChildAt(0);
    }

    @Test
    public void withoutAPasswordFreeAgreementAlipayMakesNoOrderAndTheCallerHearsTheCancel() throws Exception {
        readyToPay();
        charge();
        pick("支付宝免密支付");
        // Password-free Alipay first shows an AlertDialog form for signing the agreement; the wait
        // needs it to be the latest dialog and showing.
        SdkTestSupport.await("the agreement dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        android.view.View form = agreement.getWindow().getDecorView();
        List<EditText> fields = new ArrayList<>();
        // Fields are found by walking the form, so their order in the view tree decides which one
        // gets the phone number, the email and the code (indexes 0, 1 and 2).
        collect(form, fields);
        fields.get(0).setText("13800000000");
        fields.get(1).setText("player@example.com");
        PayTestSupport.find(form, "获取验证码").performClick();
        // Asking for the code records a signGame step with the player's uid; settle then lets the
        // answer reach the dialog before the code is typed.
        SdkTestSupport.await("the SMS code", () -> PayRoutes.agreementSteps.contains("signGame player-1"));
        SdkTestSupport.settle(100);
        fields.get(2).setText("123456");
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkTestSupport.await("the sign", () -> PayRoutes.agreementSteps.contains("signGameVerify F"));
        SdkTestSupport.settle(100);
        // the stand-in signs no agreement: nothing is paid, the dialog waits for the player
        assertTrue(results.isEmpty());
        assertTrue(agreement.isShowing());

        // The negative button ends the flow; it is reported as cancel, and no order is made.
        agreement.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SdkTestSupport.await("the cancel", () -> !results.isEmpty());
        assertEquals(Arrays.asList("cancel"), results);
        assertTrue(PayRoutes.orders.isEmpty());
    }

    /**
     * Depth-first walk in child order that adds every EditText and does not look inside an
     * EditText's own children.
     */
    private static void collect(android.view.View root, List<EditText> into) {
        if (root instanceof EditText) {
            into.add((EditText) root);
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                collect(((android.view.ViewGroup) root).getChildAt(i), into);
            }
        }
    }

    @Test
    public void startPayByMethodIdPaysWithThatMethodWithoutTheList() throws Exception {
        readyToPay();
        Map<Object, Object> data = deposit();
        // paymethod 1001 is the code the H5 order carries; with it the centre pays at once and no
        // list dialog is ever created.
        data.put("paymethod", 1001);
        IdsLingdo.startPayByMethodId(activity, data, listener());
        SdkTestSupport.await("the charge centre", () -> shadowOf(activity).peekNextStartedActivity() != null);
        ActivityController<IxlavikActivity> centre = Robolectric.buildActivity(IxlavikActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        PayRoutes.Order order = awaitOrder("1001");
        assertTrue(ChargeCenterFragment.paymentListDialog == null);
        centre.pause().resume();
        SdkTestSupport.await("the unpaid result", () -> !results.isEmpty());
        assertEquals(Arrays.asList("failed -1"), results);
        assertFalse(order.paid);
    }

    @Test
    public void aChargeBeforeThePayFrameworkIsInitializedEndsInTheInitError() throws Exception {
        // Neither packages nor a login are set up here; the charge ends with failed -1 before any
        // activity starts or any order is made.
        PayTestSupport.initialize(activity);
        // no player logged in: the charge framework was never initialized
        IdsLingdo.charge(activity, deposit(), listener());
        SdkTestSupport.await("the init error", () -> !results.isEmpty());
        assertEquals(Arrays.asList("failed -1"), results);
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
        assertTrue(PayRoutes.orders.isEmpty());
    }

    @Test
    public void aPaidOrderReachesTheCallerAsSuccessWithTheAppsOrderInfo() throws Exception {
        // paid is set before the charge so the server answers this order as paid; the success line
        // then ends with the app's extral_info, app-order-1.
        PayRoutes.paid = true;
        readyToPay();
        ActivityController<IxlavikActivity> centre = charge();
        pick("微信H5支付");
        PayRoutes.Order order = awaitOrder("1001");
        centre.pause().resume();
        SdkTestSupport.await("the success", () -> !results.isEmpty());
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("success ") && results.get(0).endsWith(" app-order-1"));
        assertTrue(order.paid);
    }
}
