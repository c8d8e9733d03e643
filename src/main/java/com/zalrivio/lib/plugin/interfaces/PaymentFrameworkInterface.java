package com.zalrivio.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment entry points for the plugin host. Money arguments are in yuan, as float for purchases
 * and as String for subscription and ownership calls.
 */
public interface PaymentFrameworkInterface extends PluginBase {

	/**
	 * The order argument is an untyped Object, so its expected type is not checked at compile
	 * time.
	 */
	void showChargePage(Activity mActivity,Object obj, PluginResultHandler handler);

	/**
	 * 查询可用的支付方式
	 * @param mActivity
	 * @param callback
	 */
	void isAvailablePayment(Context mActivity, int payAmount, PluginResultHandler callback);

	/**
	 * 是否有该支付方式
	 */
	boolean hasPaymentMethod(String paymentMethod);

	/**
	 * 1.如果产品ID不为空，且在产品ID集合中以及 {@linkplain PaymentFrameworkInterface#getPredictPayment(String)}返回的产品ID不同,则为动态计费.
	 * 2.产品ID为{@linkplain PaymentFrameworkInterface#getPredictPayment(String)}返回的值,则为预估计费
	 * @param productId
	 * @param quantity
	 * @param unitProductPrice	单件产品价格,以元为单位
	 */
	void purchaseProduct(Activity act, String productId, int quantity, float unitProductPrice, PluginResultHandler handler);

	/**
	 * Only this overload and the payId and third-pay variants name the payment method; the other
	 * purchaseProduct overloads take no method id.
	 */
	void purchaseProduct(Activity act, int payMethodId, String productId, float moneyAmount, String productName, String description, String userId, PluginResultHandler handler);

	/**
	 * Same parameters as the next overload minus userId; since extra and userId are both String,
	 * passing them in the wrong order still compiles.
	 */
	void purchaseProduct(Activity act, String productId, float moneyAmount, String productName, String description, String extra, int quantity, PluginResultHandler handler);

	void purchaseProduct(Activity act, String productId, float moneyAmount, String productName, String description, String extra, String userId, int quantity, PluginResultHandler handler);

	/**注册第三方支付插件
	 * @param pluginClazz支付插件
	 * @param paymethod 插件支持的支付方式
	 */
	void registerPaymentPlugin(Context context, Class<? extends DynamicPaymentPlugin> pluginClazz, PaymentMethod paymethod);

	/**
	 * 返回用户充值总数,以元为单位
	 */
	float getTotalPaidAmount();

	/**
	 * 根据产品IDtag返回对应产品信息
	 * @param productId
	 */
	void getProductInfoByIdentifier(String productId, PluginResultHandler handler);

	/**
	 * Settings come as an untyped map, so key names and value types are not checked at compile
	 * time.
	 */
	void sdkInit(HashMap<String, Object> param, Activity act, PluginResultHandler handler);

	/**
	 * The redeem code is the last argument here, after the handler.
	 */
	void getRedeemResult(Activity act, PluginResultHandler handler, String code);

	/**
	 * Takes the redeem code and card password up front; the overload below takes neither.
	 */
	void showRedeemView(Activity act, String code, String cardpwd, PluginResultHandler handler);

	void showRedeemView(Activity act, PluginResultHandler handler);

	//短达商户
	void getPayPreInfo(Context mActivity, PluginResultHandler handler);

	/**
	 * 订购包月业务的插件
	 * @param context
	 * @param rmb 包月业务金额（元为单位）
	 * @param period 以天为单位
	 * @param callback
	 */
	void subscriptionProduct(Activity context, String rmb, int period, PluginResultHandler callback);

	/**
	 * 关闭包月业务
	 * @param context
	 * @param rmb 包月业务金额（元为单位）
	 * @param callback
	 */
	void subscriptionClose(Activity context, String rmb, int period, PluginResultHandler callback);

	/**
	 * 退出或退出更多游戏时调用
	 * @param activity
	 */
	public void onPause(Activity activity);

	/**
	 * 显示时调用
	 * @param activity
	 */
	void onResume(Activity activity);

	/**
	 * 预估计费，返回productId,用于区分该产品是否做过短达、预估计费、动态计费
	 */
	String getPredictPayment();

	/**
	 * 预估计费，返回productId,用于区分该产品是否做过短达、预估计费、动态计费
	 */
	String getPredictPayment(String productId);

	/**
	 * 返回包月业务月费，元为单位
	 * @param productId
	 */
	String getGivensForProduct(String productId);

	/**
	 * 返回所有包月业务月费，元为单位
	 */
	void getGivensListForProduct(PluginResultHandler handler);

	/**
	 * 获取配置
	 * @param payMethodId
	 */
	Map<String, Object> getPayConfig(int payMethodId);

	/**
	 * 如果是包月静默的，传true，否则传false
	 * @param flag
	 */
	void setCharegeOnce(boolean flag);

	/**
	 * 是否已经在线支付(充值成功后)
	 */
	boolean isProductPurchased(String productId);

	/**
	 * 是否是移动支付CMCC
	 */
	public boolean isSmsUser(String channel);


	/**
	 * 是否支持可靠计费
	 * @param channel
	 */
	public boolean isSupportSms(String channel);

	/**
	 * 查询订购包月业务的插件
	 * @param context
	 * @param productId
	 * @param period 以天为单位
	 * @param callback
	 */
	public void subscriptionQuery(Activity context, String productId, int period, PluginResultHandler callback);

	/**
	 * 是否拥有该商品
	 * @param productId 商品id
	 * @param price 商品金额（元为单位）
	 * @param callback
	 */
	public void isOwnProudct(String productId, String price, PluginResultHandler callback);

	/**
	 * Still declared on the interface, so every implementation must provide it despite the
	 * deprecation.
	 */
	@Deprecated
	public void setCustomVersion(String version);

	/**
	 * 用户登陆后调用
	 */
	public void onUserLogin();

	/**
	 * 查询签约关系
	 */
	public void thirdPayAgreementQuery(int payMethodId, PluginResultHandler handler);

	/**
	 * 签署三方签约关系
	 * @param payMethodId
	 * @param account
	 * @param idCard
	 */
	public void thirdPayAgreementSign(int payMethodId, String account, String idCard, PluginResultHandler handler);

	/**
	 * 解除签约
	 * @param payMethodId
	 */
	public void thirdPayAgreementunsign(int payMethodId, PluginResultHandler handler);

	/**
	 * 验证签约验证码
	 * @param payMethodId
	 */
	public void thirdPaySignAckVerify(int payMethodId, String code, PluginResultHandler handler);

	/**
	 * 在线包月查询
	 */
	public void subscriptionOnlineQuery(Activity mActivity, HashMap<String, Object> params, PluginResultHandler hander);

	/**
	 * 在线包月订购
	 */
	public void subscriptionOnlineProduct(Activity mActivity, HashMap<String, Object> params, PluginResultHandler hander);

	/**
	 * 在线包月关闭
	 */
	public void subscriptionOnlineClose(Activity mActivity, HashMap<String, Object> params, PluginResultHandler hander);

	/**
	 * 按支付方式ID和订单内容购买
	 * @param mContext
	 * @param obj 订单内容
	 */
	public void purchaseProduct(final Activity mContext, final int payId, final Object obj, final PluginResultHandler handler);

	/**
	 * 通过三方支付购买
	 */
	public void purchaseProductWithThirdPay(final Activity mActivity, String productId, float amount, String productName, String productDesc, String mUid, int paydId, PluginResultHandler handler);
}
