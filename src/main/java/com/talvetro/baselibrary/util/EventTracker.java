/*
 * Sends analytics to the CalbeDexV2API SDK. trackEvent fills a CustomEventVo with an event id,
 * parameter, value and extra string, and trackMoney fills a MoneyVo with the money fields. Values
 * are passed through unchanged and unchecked, and the other methods are aliases for these two.
 */
package com.talvetro.baselibrary.util;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.MoneyVo;

public class EventTracker {

	private static EventTracker instance;
	private static byte[] lock = new byte[0];

	public static EventTracker getInstance() {
		if (instance == null) {
			synchronized (lock) {
				instance = new EventTracker();
			}
		}
		return instance;
	}

	public void trackEvent(String eventId, String eventParam, String eventValue, String extStr1){
		// This goes through Logger, so the line appears only when Logger.enabled is set, but the
		// event is sent either way.
		Logger.d("dlog:id=" + eventId + ",param=" + eventParam + ",value=" + eventValue + ",extra=" + extStr1);
		CustomEventVo eventVo = new CustomEventVo();
		eventVo.EventId = eventId;
		eventVo.EventParam = eventParam;
		eventVo.EventParamValue = eventValue;
		eventVo.extStr1 = extStr1;
		CalbeDexV2API.CustomEventFlow(eventVo);
	}

	/**
	 * All seven values are copied to the MoneyVo unchanged, with no arithmetic or consistency
	 * check between afterMoney and money.
	 */
	public void trackMoney(int afterMoney, int money, int reason, int addOrReduce, int moneyType,  int level, String extStr1){
		MoneyVo moneyVo = new MoneyVo();
		moneyVo.setAddOrReduce(addOrReduce);
		moneyVo.setAfterMoney(afterMoney);
		moneyVo.setiMoney(money);
		moneyVo.setiMoneyType(moneyType);
		moneyVo.setReason(reason);
		moneyVo.setLevel(level);
		moneyVo.setExtStr1(extStr1);
		CalbeDexV2API.MoneyFlow(moneyVo);
	}

	public void onEvent(String eventId, String eventParam, String eventValue, String extStr1) {
		trackEvent(eventId, eventParam, eventValue, extStr1);
	}

	public void track(String eventId, String eventParam, String eventValue, String extStr1) {
		trackEvent(eventId, eventParam, eventValue, extStr1);
	}

	public void reportCurrencyConsumption(int afterMoney, int money, int reason, int addOrReduce, int moneyType, int level, String extStr1) {
		trackMoney(afterMoney, money, reason, addOrReduce, moneyType, level, extStr1);
	}
}
