/*
 * Holds the charge framework's state as a singleton: a ResourceManager of texts and images, the
 * product list parsed from the products.txt asset, the last charge callback and a transaction
 * counter. The static initialize(Activity) is the start that sets up the server base, the plug-ins
 * config, texts and products. startpay looks up the product, remembers the callback and launches
 * IxlavikActivity with the order in its extras. onTransactionFinished then maps the result status
 * onto that remembered callback. Agreement calls find the method's plug-in through PluginManager
 * and adapt the listener, while most other entries answer at once with the method_not_supported
 * text.
 */
package com.miriren.android.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.lib.utils.Utils;
import com.miriren.android.DskyAccount;
import com.miriren.android.DskyChargeCallback;
import com.miriren.android.MiriRenBean;
import com.miriren.android.MiriRenImpl;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.ServerConfig;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.plugin.PluginManager;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.zalrivio.lib.plugin.interfaces.PluginBase;
import com.zalrivio.lib.plugin.interfaces.ThirdPayPaymentAbstract;
import com.zalrivio.lib.statistics.CountStore;
import com.zalrivio.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The charge framework's core: the pay methods of the plug-ins config and the products of
 * products.txt, the charge (startpay opens the charge centre, IxlavikActivity, whose result comes
 * back through onTransactionFinished to the caller's DskyChargeCallback) and the password-free pay
 * agreement of the method's plug-in. The framework's other entries (purchases of items,
 * subscriptions, redeem codes, givens, predicted payments) have no pay server behind them here:
 * they answer "method_not_supported".
 */
public final class PaymentPlugin extends Plugin {

    private static final String TAG = "PaymentPlugin";
    /**
     * Asset name read in onInitialize and named in the error log when a product is missing.
     */
    public static final String PRODUCTS = "products.txt";
    /** onChargePageFailed code of a pay that failed. */
    public static final int PAY_FAILED = 1;
    /**
     * The startpay type that opens the full method list; any other type value pays directly.
     */
    private static final int CHARGE_TYPE_CENTER = 1;

    private static PaymentPlugin sInstance;

    /**
     * Null until onInitialize runs; getResourceManager returns it as it is.
     */
    private ResourceManager mResourceManager;
    /**
     * Starts empty, so lookups before initialization find nothing. The parse result replaces it,
     * and findItemByIdentifier allows for a null result.
     */
    private List<Item> mItems = new ArrayList<Item>();
    private boolean mChargeOnce;
    /**
     * Only startpay sets it, and nothing here clears it, so one charge at a time is assumed. A
     * second startpay before the first result arrives sends that result to the newer callback.
     */
    private DskyChargeCallback mCallback;
    /**
     * Pre-incremented by each startpay, so the first charge gets id 1 and the second gets 2.
     */
    private int mTransactionId;

    public static synchronized PaymentPlugin getInstance() {
        if (sInstance == null) {
            sInstance = new PaymentPlugin();
        }
        return sInstance;
    }

    /** Reads the plug-ins config (PluginManager) as early as the app starts. */
    public static void onApplicationCreate(Context context) {
        PluginManager.getInstance(context);
    }

    /** The framework's start: the pay server's base, texts, products, and the statistics kept offline. */
    public static void initialize(Activity activity) {
        // Order matters: the server base is set and the plug-ins config is read before the
        // instance initializes.
        ServerConfig.init();
        PluginManager.getInstance(activity);
        // The Context cast selects the inherited initialize(Context) overload. Without it, the
        // call would resolve to this static initialize(Activity) and recurse endlessly.
        getInstance().initialize((Context) activity);
        // Statistics events kept from earlier runs are uploaded, using the application context
        // rather than the activity.
        CountStore.getInstance(activity.getApplicationContext()).uploadStoredEvents();
    }

    @Override
    protected void onInitialize(Context context) {
        mResourceManager = new ResourceManager(context);
        // Registers the string file and the drawable folder, then calls commit. The paths are used
        // exactly as written.
        mResourceManager.addStringPath("miriren/resouce", "string", "values.xml");
        mResourceManager.addDrawablePath("miriren/resouce", "drawable");
        mResourceManager.commit();
        try {
            // products.txt is read as a JSON array of Item. Gson returns null for an empty file,
            // and any thrown error is only logged, leaving the previous list in place.
            mItems = new Gson().fromJson(Utils.readSimplelyFile(context.getAssets().open(PRODUCTS)),
                    new TypeToken<ArrayList<Item>>() {
                    }.getType());
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot read assets/" + PRODUCTS + ": " + e);
        }
    }

    @Override
    public ResourceManager getResourceManager() {
        return mResourceManager;
    }

    public static void registerPaymentPlugin(Context context, Class<? extends DynamicPaymentPlugin> pluginClass,
            PaymentMethod method) {
        try {
            // The plug-in is built through its no-argument constructor and registered under the
            // method's pluginName first. The method is added to the list only if that succeeds;
            // any failure, such as a throwing constructor or a failed cast, is logged and
            // swallowed.
            PluginManager.getInstance(context).register(method.pluginName, (PluginBase) pluginClass.newInstance());
            getInstance().getMethods().add(method);
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot register " + pluginClass + ": " + e);
        }
    }

    /** Whether the method is among those the charge centre offers on this device. */
    @SuppressWarnings("unchecked")
    public static void isAvailablePayment(Context context, int methodId, MiriRenImpl.PaymentListener listener) {
        // Reads the list that sdkInit cached; before sdkInit it is null and the listener fails.
        // For example, with cached ids 3 and 7, methodId 7 gives onSuccess("7") and methodId 5
        // gives the no_support_paymethod text.
        ArrayList<ChargeMethod> supported = (ArrayList<ChargeMethod>) IxlavikCache.get().get("show_supported_dsky_p_list");
        if (supported != null) {
            for (ChargeMethod method : supported) {
                if (method.identifier == methodId) {
                    listener.onSuccess(String.valueOf(methodId));
                    return;
                }
            }
        }
        listener.onFail(getInstance().getString("no_support_paymethod"));
    }

    public static void getPredictPayment(MiriRenImpl.PaymentListener listener) {
        listener.onFail(getInstance().getString("method_not_supported"));
    }

    public static void getPayPreInfo(Context context, MiriRenImpl.PaymentListener listener) {
        listener.onFail(getInstance().getString("method_not_supported"));
    }

    /**
     * The method list belongs to PluginManager and this class keeps no copy; registerPaymentPlugin
     * and modifyPaymentMethod work on the returned list.
     */
    List<PaymentMethod> getMethods() {
        return PluginManager.getInstance(null).getMethods();
    }

    public PaymentMethod getMethod(int methodId) {
        // Linear search that returns the first method with the id, or null when none has it.
        for (PaymentMethod method : getMethods()) {
            if (method.methodId == methodId) {
                return method;
            }
        }
        return null;
    }

    /** Keeps the method as the charge centre changed it (how its order is made). */
    public void modifyPaymentMethod(PaymentMethod method) {
        List<PaymentMethod> methods = getMethods();
        // Every entry with the same methodId is replaced, not just the first; an unknown id
        // changes nothing.
        for (int i = 0; i < methods.size(); i++) {
            if (methods.get(i).methodId == method.methodId) {
                methods.set(i, method);
            }
        }
    }

    public Item findItemByIdentifier(String identifier) {
        // A null list or a null identifier gives null. Matching is exact and case-sensitive on
        // product.identifier.
        if (mItems != null && identifier != null) {
            for (Item item : mItems) {
                if (identifier.equals(item.product.identifier)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Opens the charge centre for the order: type 1 shows the pay methods (show type 2), type 2
     * pays with methodId at once (show type 1). The charge is one pay, so its result, whatever it
     * is, goes back to the callback (isDirect, one method per pay).
     */
    public void startpay(int type, int methodId, MiriRenBean bean, DskyChargeCallback callback) {
        // The charge needs a current activity from the cache and a product listed in products.txt.
        // If either is missing, the callback fails at once with -1 and the earlier callback stays
        // registered.
        Activity activity = IxlavikCache.get().getCurrentActivity();
        Item item = findItemByIdentifier(bean.productId);
        if (activity == null || item == null) {
            LogUtil.e(TAG, "no activity or no product " + bean.productId + " in " + PRODUCTS);
            callback.onChargePageFailed(-1, getString("pay_params_error"));
            return;
        }
        // Stored before the activity starts, so onTransactionFinished can find it whenever the
        // result arrives.
        mCallback = callback;
        Bundle bundle = new Bundle();
        bundle.putSerializable("pay_bean", bean);
        Intent intent = new Intent(activity, IxlavikActivity.class);
        intent.putExtra("pay_bean_bundle", bundle);
        intent.putExtra("identifier", item.product.identifier);
        intent.putExtra("method", methodId);
        // Type 1 (CHARGE_TYPE_CENTER) becomes show type 2; every other type, for example 2,
        // becomes show type 1.
        intent.putExtra("show_type", type == CHARGE_TYPE_CENTER ? 2 : 1);
        intent.putExtra("methods_count", 1);
        intent.putExtra("isDirect", true);
        intent.putExtra("transaction_id", ++mTransactionId);
        // Extra keys are used exactly as written, so renaming one here needs the same change
        // wherever the extras are read.
        intent.putExtra("extral_info", bean.extraInfo);
        intent.putExtra("desc_online", bean.desc);
        activity.startActivity(intent);
    }

    /** The charge centre's result, handed to the caller of the charge. */
    public void onTransactionFinished(PluginBase plugin, Bundle extras, PluginResult result, int showType) {
        // Read once into a local, so the null check and the call below use the same callback.
        DskyChargeCallback callback = mCallback;
        LogUtil.d(TAG, "transaction finished: " + result + ", show type " + showType);
        // Without a prior startpay the result is only logged.
        if (callback == null) {
            return;
        }
        switch (result.getStatus()) {
            case OK:
                // OK takes the order id from the extras, not from the result message.
                callback.onChargePageSuccess(extras.getString("order_id"));
                break;
            case CANCEL:
                callback.onChargePageCancel();
                break;
            case CREATED_ORDER:
                // The result message is passed on unchanged.
                callback.onOrderCreated(result.getMessage());
                break;
            case WAIT:
                callback.onChargePageFinished();
                break;
            default:
                // Any other status, ERROR for instance, becomes onChargePageFailed with PAY_FAILED
                // (1) and the result's message.
                callback.onChargePageFailed(PAY_FAILED, result.getMessage());
        }
    }

    public boolean getChargeOnce() {
        // Only set through setChargeOnce; nothing in this class reads it to change a charge.
        return mChargeOnce;
    }

    public void setChargeOnce(boolean chargeOnce) {
        mChargeOnce = chargeOnce;
    }

    /** The givens (gift activity) of the current charge; there are none. */
    public String getCurrentGivensId() {
        return null;
    }

    /** The account's tokens are kept in the cache (MiriRenImpl.setAccountInfo). */
    public void setAccountInfo(DskyAccount account) {
        // Only the user id is logged. The account is dereferenced, so a null account throws here.
        LogUtil.d(TAG, "account of user " + account.userId);
    }

    /** The charge centre forwards its own lifecycle to the paying plug-in; the game's needs nothing. */
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void wxPayCallBackOnCreate(Activity activity, Intent intent) {
        // Both entries forward under their own name, and that name is the method name invoked on
        // the plug-in.
        wxPayCallback("wxPayCallBackOnCreate", activity, intent);
    }

    public void wxPayCallBackOnNewIntent(Activity activity, Intent intent) {
        wxPayCallback("wxPayCallBackOnNewIntent", activity, intent);
    }

    /** WeChat's answer to WeChat app pay, for its plug-in (pay_wechat), on the main thread. */
    private void wxPayCallback(final String name, final Activity activity, final Intent intent) {
        final PluginBase plugin = PluginManager.getInstance(null).getPlugin("pay_wechat");
        // Without a pay_wechat plug-in, the intent is dropped silently.
        if (plugin != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The name together with the parameter types Activity and Intent identifies
                    // the plug-in method to call.
                    plugin.invoke(name, new Class<?>[] { Activity.class, Intent.class }, new Object[] { activity, intent });
                }
            });
        }
    }

    public void wxSharePayCallback(int status, String msg) {
        // Only logged; no pay result is produced.
        LogUtil.w(TAG, "no WeChat share pay: " + status + " " + msg);
    }

    public void agreementQuery(int methodId, MiriRenImpl.PaymentListener listener) {
        // Each agreement call follows the same pattern: thirdPay either returns the plug-in or has
        // already failed the listener, so nothing more is done on null.
        ThirdPayPaymentAbstract plugin = thirdPay(methodId, listener);
        if (plugin != null) {
            plugin.thirdPayAgreementQuery(handler(listener));
        }
    }

    public void agreementSign(int methodId, MiriRenImpl.PaymentListener listener, String phone, String logonId) {
        ThirdPayPaymentAbstract plugin = thirdPay(methodId, listener);
        if (plugin != null) {
            // phone and logonId are passed in that order to the plug-in's sign call.
            plugin.thirdPayAgreementSign(phone, logonId, handler(listener));
        }
    }

    public void agreementSignAckVerify(int methodId, MiriRenImpl.PaymentListener listener, String ackNo) {
        ThirdPayPaymentAbstract plugin = thirdPay(methodId, listener);
        if (plugin != null) {
            plugin.thirdPaySignAckVerify(ackNo, handler(listener));
        }
    }

    public void agreementUnsign(int methodId, MiriRenImpl.PaymentListener listener) {
        ThirdPayPaymentAbstract plugin = thirdPay(methodId, listener);
        if (plugin != null) {
            plugin.thirdPayAgreementunsign(handler(listener));
        }
    }

    /** The plug-in of a password-free pay method, or null after telling the listener there is none. */
    private ThirdPayPaymentAbstract thirdPay(int methodId, MiriRenImpl.PaymentListener listener) {
        // An unknown method id, a missing plug-in, or a plug-in that does not extend
        // ThirdPayPaymentAbstract all lead to method_not_supported.
        PaymentMethod method = getMethod(methodId);
        Object plugin = method == null ? null : PluginManager.getInstance(null).getPlugin(method.pluginName);
        if (plugin instanceof ThirdPayPaymentAbstract) {
            return (ThirdPayPaymentAbstract) plugin;
        }
        listener.onFail(getString("method_not_supported"));
        return null;
    }

    private static com.zalrivio.lib.plugin.interfaces.PaymentListener handler(final MiriRenImpl.PaymentListener listener) {
        // Adapts the game-facing listener to the library's PaymentListener, forwarding success and
        // failure texts unchanged.
        return new com.zalrivio.lib.plugin.interfaces.PaymentListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFail(String message) {
                listener.onFail(message);
            }
        };
    }

    // Entries without a pay server behind them here.

    private String unsupported() {
        // Shared failure text for all the unsupported entries below.
        return getString("method_not_supported");
    }

    public void purchaseProduct(Activity activity, String identifier, MiriRenImpl.PurchaseCallback callback,
            int methodId, float discount) {
        callback.onPurchaseFailed(identifier, unsupported());
    }

    public void purchaseProduct(Activity activity, String identifier, MiriRenImpl.PurchaseCallback callback, int point) {
        callback.onPurchaseFailed(identifier, unsupported());
    }

    public void purchaseProduct(String identifier, float price, String desc, String extraInfo, String serverId,
            int point, MiriRenImpl.ChargeCallback callback) {
        // The ChargeCallback variants and exchange report onChargePageFinished rather than a
        // failure, so the caller sees a finished page without any pay.
        callback.onChargePageFinished();
    }

    public void purchaseProduct(String identifier, float price, String desc, String serverId, String roleId,
            String extraInfo, int point, MiriRenImpl.ChargeCallback callback) {
        callback.onChargePageFinished();
    }

    public void purchaseProductWithThirdPay(Activity activity, String identifier, MiriRenImpl.PurchaseCallback callback) {
        callback.onPurchaseFailed(identifier, unsupported());
    }

    public void exchange(String extraInfo, MiriRenImpl.ChargeCallback callback) {
        callback.onChargePageFinished();
    }

    public void getPassageWay(String identifier, MiriRenImpl.PaymentListener listener) {
        listener.onFail(unsupported());
    }

    public void getPredictPaymentById(String identifier, MiriRenImpl.PaymentListener listener) {
        listener.onFail(unsupported());
    }

    public void getGivensListForProduct(MiriRenImpl.IxlavikCallBack callBack) {
        callBack.onFailed(unsupported());
    }

    public void getProductInfoByIdentifier(String identifier, MiriRenImpl.ProductListener listener) {
        listener.onGetProductInfoFail(unsupported());
    }

    public void showRedeemView(Activity activity, MiriRenImpl.RedeemListener listener) {
        listener.onRedeemFail(unsupported());
    }

    public void showRedeemView(Activity activity, String role, String server, MiriRenImpl.RedeemListener listener) {
        listener.onRedeemFail(unsupported());
    }

    public void getRedeemResult(Activity activity, String code, MiriRenImpl.RedeemListener listener) {
        listener.onRedeemFail(unsupported());
    }

    public void subscription(Activity activity, MiriRenImpl.PurchaseCallback callback, String identifier, int type) {
        callback.onPurchaseFailed(identifier, unsupported());
    }

    public void subscriptionquery(Activity activity, MiriRenImpl.PurchaseCallback callback, String identifier, int type) {
        callback.onPurchaseFailed(identifier, unsupported());
    }

    public void subscriptionclose(Activity activity, MiriRenImpl.PurchaseCallback callback, String identifier, int type) {
        callback.onPurchaseFailed(identifier, unsupported());
    }

    public void subscriptionOnline(Activity activity, MiriRenImpl.PurchaseCallback callback, HashMap<String, Object> data) {
        // The online subscription entries have no identifier, so null is passed as the failed
        // product.
        callback.onPurchaseFailed(null, unsupported());
    }

    public void subscriptionOnlineQuery(Activity activity, MiriRenImpl.PurchaseCallback callback, HashMap<String, Object> data) {
        callback.onPurchaseFailed(null, unsupported());
    }

    public void subscriptionOnlineclose(Activity activity, MiriRenImpl.PurchaseCallback callback) {
        callback.onPurchaseFailed(null, unsupported());
    }

    public void setCustomVersion(String version) {
    }

    /** There is no exit page of the framework: the game may exit at once. */
    public void showExit(Activity activity, MiriRenImpl.ExitCallback callback) {
        // A null callback is allowed; otherwise the exit is confirmed at once.
        if (callback != null) {
            callback.onExitConfirmed();
        }
    }

    public void cmExit(Activity activity) {
    }
}
