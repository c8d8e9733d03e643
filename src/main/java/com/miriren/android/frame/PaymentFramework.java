/*
 * Answers the framework's payment plug-in calls by delegating to the PaymentPlugin singleton.
 * sdkInit must run first: it checks each configured pay method's plug-in, then caches the usable
 * methods and the bitwise OR of their flags in IxlavikCache. It reports OK to its handler in every
 * case, even when no method qualifies. hasPaymentMethod here and PaymentPlugin.isAvailablePayment
 * later read that cached list. Ownership questions go to the products read from products.txt. The
 * remaining entries answer with fixed empty values or an ERROR result carrying the
 * method_not_supported text.
 */
package com.miriren.android.frame;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lingdo.base.plugin.Plugin;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.Item;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.plugin.PluginManager;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.zalrivio.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.zalrivio.lib.plugin.interfaces.PaymentInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The "payment" plug-in (PaymentFrameworkInterface) of the charge framework. Its init finds the
 * pay methods the charge centre offers: those of the plug-ins config whose plug-in loads, is
 * enabled and does not filter itself out on this device (e.g. WeChat pay without WeChat). Owned
 * products and pay methods come from PaymentPlugin; entries without a pay server behind them here
 * (purchases outside the charge centre, subscriptions, redeem codes, givens) answer
 * "method_not_supported".
 */
public final class PaymentFramework extends Plugin implements PaymentFrameworkInterface {

    /**
     * Taken once at construction, so every call here shares the singleton's products, charge-once
     * flag and pending charge callback.
     */
    private final PaymentPlugin core = PaymentPlugin.getInstance();

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void sdkInit(HashMap<String, Object> param, Activity act, PluginResultHandler handler) {
        // Rebuilt on each call, so a later sdkInit replaces both cached values rather than adding
        // to them.
        ArrayList<ChargeMethod> supported = new ArrayList<ChargeMethod>();
        // Bitwise OR of the kept methods' flags. With kept flags 1 and 4 the mask is 5; a flag
        // repeated by two methods leaves it unchanged, and with no kept method it stays 0.
        long mask = 0;
        for (PaymentMethod method : core.getMethods()) {
            // The plug-in is looked up by the method's pluginName. A name with no plug-in, or a
            // plug-in that is not a PaymentInterface, fails the instanceof test below, and the
            // method is skipped.
            Object plugin = PluginManager.getInstance(act).getPlugin(method.pluginName);
            // All three checks must pass. shouldFilter receives an empty parameter map, so no
            // order details take part in this decision.
            if (plugin instanceof PaymentInterface && ((PaymentInterface) plugin).isEnabled()
                    && !((PaymentInterface) plugin).shouldFilter(new HashMap<String, Object>())) {
                // Copies the id, description and flag of each kept method into the list that is
                // cached for the charge centre.
                ChargeMethod chargeMethod = new ChargeMethod();
                chargeMethod.identifier = method.methodId;
                chargeMethod.name = method.description;
                chargeMethod.flag = method.flag;
                supported.add(chargeMethod);
                mask |= method.flag;
            }
        }
        // isAvailablePayment and hasPaymentMethod read this cached list; until sdkInit runs they
        // find null and report no method.
        IxlavikCache.get().put("show_supported_dsky_p_list", supported);
        IxlavikCache.get().put("supported_p_list", mask);
        // OK is sent unconditionally, so the handler sees success even when the supported list is
        // empty and the mask is 0.
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
    }

    @Override
    public boolean hasPaymentMethod(String productId) {
        ArrayList<?> supported = (ArrayList<?>) IxlavikCache.get().get("show_supported_dsky_p_list");
        // True only when the product is listed in products.txt and sdkInit kept at least one
        // method. The product id is not matched against any particular method.
        return core.findItemByIdentifier(productId) != null && supported != null && !supported.isEmpty();
    }

    @Override
    public boolean isProductPurchased(String productId) {
        // Ownership is the isOwned flag read along with the products; an unknown id gives false.
        Item item = core.findItemByIdentifier(productId);
        return item != null && item.isOwned;
    }

    @Override
    public void isOwnProudct(String playerId, String identifier, PluginResultHandler callback) {
        // The result carries the identifier as its message in both cases: OK when the product is
        // owned, ERROR otherwise. playerId is not consulted.
        callback.onHandlePluginResult(new PluginResult(isProductPurchased(identifier) ? PluginResult.Status.OK
                : PluginResult.Status.ERROR, identifier));
    }

    @Override
    public void setCharegeOnce(boolean flag) {
        // Only stored on the core, where PaymentPlugin.getChargeOnce returns it.
        core.setChargeOnce(flag);
    }

    @Override
    public void registerPaymentPlugin(Context context, Class<? extends DynamicPaymentPlugin> pluginClazz,
            PaymentMethod paymethod) {
        // Registers the plug-in and adds its method, so that a later sdkInit can include it.
        PaymentPlugin.registerPaymentPlugin(context, pluginClazz, paymethod);
    }

    @Override
    public void onPause(Activity activity) {
        // PaymentPlugin's onPause and onResume have empty bodies, so these forwarding calls change
        // nothing.
        core.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        core.onResume(activity);
    }

    @Override
    public String getGivensForProduct(String productId) {
        // An empty JSON array, meaning no givens for any product.
        return "[]";
    }

    @Override
    public Map<String, Object> getPayConfig(int payMethodId) {
        // A fresh empty map on every call, so a caller may fill it without affecting later calls.
        return new HashMap<String, Object>();
    }

    @Override
    public float getTotalPaidAmount() {
        // Fixed answers: nothing has been paid, and no channel has SMS users or SMS pay.
        return 0;
    }

    @Override
    public boolean isSmsUser(String channel) {
        return false;
    }

    @Override
    public boolean isSupportSms(String channel) {
        return false;
    }

    @Override
    public String getPredictPayment() {
        // Both predicted-payment queries return null, so callers must handle a missing value.
        return null;
    }

    @Override
    public String getPredictPayment(String productId) {
        return null;
    }

    @Override
    public void setCustomVersion(String version) {
    }

    @Override
    public void onUserLogin() {
    }

    // Entries without a pay server behind them here.

    private void unsupported(PluginResultHandler handler) {
        // Every unsupported entry ends here. The handler is called synchronously with ERROR and
        // the core's method_not_supported string, and no request is made.
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, core.getString("method_not_supported")));
    }

    @Override
    public void showChargePage(Activity mActivity, Object obj, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void isAvailablePayment(Context mActivity, int payAmount, PluginResultHandler callback) {
        unsupported(callback);
    }

    @Override
    public void purchaseProduct(Activity act, String productId, int quantity, float unitProductPrice,
            PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void purchaseProduct(Activity act, int payMethodId, String productId, float moneyAmount, String productName,
            String description, String userId, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void purchaseProduct(Activity act, String productId, float moneyAmount, String productName,
            String description, String extra, int quantity, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void purchaseProduct(Activity act, String productId, float moneyAmount, String productName,
            String description, String extra, String userId, int quantity, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void purchaseProduct(Activity mContext, int payId, Object obj, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void purchaseProductWithThirdPay(Activity mActivity, String productId, float amount, String productName,
            String productDesc, String mUid, int paydId, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void getProductInfoByIdentifier(String productId, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void getRedeemResult(Activity act, PluginResultHandler handler, String code) {
        unsupported(handler);
    }

    @Override
    public void showRedeemView(Activity act, String code, String cardpwd, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void showRedeemView(Activity act, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void getPayPreInfo(Context mActivity, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void getGivensListForProduct(PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void subscriptionProduct(Activity context, String rmb, int period, PluginResultHandler callback) {
        unsupported(callback);
    }

    @Override
    public void subscriptionClose(Activity context, String rmb, int period, PluginResultHandler callback) {
        unsupported(callback);
    }

    @Override
    public void subscriptionQuery(Activity context, String productId, int period, PluginResultHandler callback) {
        unsupported(callback);
    }

    @Override
    public void subscriptionOnlineQuery(Activity mActivity, HashMap<String, Object> params, PluginResultHandler hander) {
        unsupported(hander);
    }

    @Override
    public void subscriptionOnlineProduct(Activity mActivity, HashMap<String, Object> params, PluginResultHandler hander) {
        unsupported(hander);
    }

    @Override
    public void subscriptionOnlineClose(Activity mActivity, HashMap<String, Object> params, PluginResultHandler hander) {
        unsupported(hander);
    }

    /**
     * PaymentPlugin has its own agreement methods that reach the method's plug-in; these interface
     * entries do not use them.
     */
    @Override
    public void thirdPayAgreementQuery(int payMethodId, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void thirdPayAgreementSign(int payMethodId, String account, String idCard, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void thirdPayAgreementunsign(int payMethodId, PluginResultHandler handler) {
        unsupported(handler);
    }

    @Override
    public void thirdPaySignAckVerify(int payMethodId, String code, PluginResultHandler handler) {
        unsupported(handler);
    }
}
