/*
 * Wraps an optional analytics library reached through CalbeDexV2API, so callers can report custom
 * events whether or not it is on the classpath. initDlogSdk must run first: it probes for the
 * class, defaults the version and records success in a static flag. Both event methods check that
 * flag and probe again before building a CustomEventVo and passing it on, so events sent before a
 * successful init are dropped with only a log line.
 */
package com.miriren.android;

import android.content.Context;
import android.text.TextUtils;

import com.zalrivio.lib.utils.LogUtil;
import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;

public class DskyDlogPlugin {
	private static String TAG = DskyDlogPlugin.class.getSimpleName();
	/**
	 * Set only by initDlogSdk; a later failing or library-less call resets it to false.
	 */
	private static boolean isInit = false;
	public static void initDlogSdk(Context context, String gameID, String gameKey, String gameChannel, String deviceUdid, String dlogVer) {
		// 如果初始化时插件不存在则不走接下来的初始化
		if (!isEnable()) {
			isInit = false;
			return;
		}
		// 版本默认为4.0
		if (TextUtils.isEmpty(dlogVer)) {
			dlogVer = "4.0";
		}
		try {
			// If initApi throws, isInit stays false, so later events are skipped instead of
			// reaching an API that did not start.
			CalbeDexV2API.initApi(context, gameID, gameKey, gameChannel, deviceUdid, dlogVer);
			isInit = true;
		} catch (Exception e) {
			isInit = false;
			LogUtil.e(TAG, "dlog init failed!");
			e.printStackTrace();
		}
	}
	
	/**
	 * 看dlog的jar文件存不存在
	 * @return true 存在 ，false 不存在
	 */
	private static boolean isEnable() {
		try {
			// Passing false loads the class without running its static initialisers; catching
			// Throwable also covers linkage errors, not just ClassNotFoundException.
			Class.forName("com.calbedex.v2.CalbeDexV2API", false, DskyDlogPlugin.class.getClassLoader());
		} catch (Throwable e) {
			LogUtil.e(TAG, "dlog jar is no found!");
			return false;
		}
		return true;
	}
	
	/**
	 * 自定义统计
	 */
	public static void CustomEvent(String eventID, String eventParam, String eventParamValue) {
		LogUtil.e(TAG, "CustomEvent  isInit："+isInit);
		// The library check is repeated on every event even after a successful init.
		if (isInit && isEnable()) {
			LogUtil.d(TAG, "CustomEvent inside eventID:" + eventID + " param:" + eventParam + " value:" + eventParamValue);
			CustomEventVo custom_evt_vo = new CustomEventVo();
			custom_evt_vo.setEventId(eventID);
			custom_evt_vo.setEventParam(eventParam);
			custom_evt_vo.setEventParamValue(eventParamValue);
			// The extension string always duplicates the parameter value in this variant.
			custom_evt_vo.setExtStr1(eventParamValue);
			CalbeDexV2API.CustomEventFlow(custom_evt_vo);
		}
	}
	
	/**
	 * 自定义统计
	 */
	public static void CustomEventPoint(String eventID, String eventParam, String eventParamValue, String extStr1) {
		LogUtil.e(TAG, "CustomEventPoint  isInit："+isInit);
		if (isInit && isEnable()) {
			LogUtil.d(TAG, "CustomEvent inside eventID:" + eventID + " param:" + eventParam + " value:" + eventParamValue + "ext:" + extStr1);
			CustomEventVo custom_evt_vo = new CustomEventVo();
			custom_evt_vo.setEventId(eventID);
			custom_evt_vo.setEventParam(eventParam);
			custom_evt_vo.setEventParamValue(eventParamValue);
			// A null or empty extStr1 falls back to eventParamValue, so CustomEventPoint(id, p,
			// "v", null) sends the same object as CustomEvent(id, p, "v").
			custom_evt_vo.setExtStr1(TextUtils.isEmpty(extStr1)?eventParamValue:extStr1);
			CalbeDexV2API.CustomEventFlow(custom_evt_vo);
		}
	}
}
