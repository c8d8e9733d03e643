/*
 * Declares one payment-channel plugin. It reports whether it is enabled, pays from a parameter map
 * and reports through a handler, and reads a transaction outcome from result codes and an Intent.
 * It also hooks order creation before payment and names order-stage constants.
 */
package com.zalrivio.lib.plugin.interfaces;

import android.content.Intent;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.plugin.PluginResultHandler;

import java.util.HashMap;

public interface PaymentInterface extends PluginBase {
	/**
	 * Integer stage codes for an order, from creation through refund, finish and closing.
	 */
	public static final int ORDER_STAGE_CREATE=1;
	public static final int ORDER_STAGE_CONFIRM=2;
	public static final int ORDER_STAGE_PAY=2;
	public static final int ORDER_STAGE_CHARGE=3;
	public static final int ORDER_STAGE_REFUND=4;
	public static final int ORDER_STAGE_FINISH=5;
	public static final int ORDER_STAGE_CLOSED=8;
	
	boolean isEnabled();

	void pay(HashMap<String, Object> param, PluginResultHandler handler);

	boolean hasAlreadyPaid();

	boolean isTransactionSuccess(int resultCode, int responseCode, Intent data);
	/**
	 * 需要在订单生成以后，支付调起以前执行
	 * @param param
	 */
	void orderCreateBeforePaid(HashMap<String, Object> param);
	
	boolean shouldFilter(HashMap<String, Object> param);

	/**
	 * 用来向支付平台提供订单类型
	 */
	int getOrderType();
	
	int getCreateOrderPoint(PaymentMethod modle);
}
