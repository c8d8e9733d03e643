/*
 * Declares the plugin hooks for the exit, more-games, about, feedback, guide and redeem pages, and
 * the feature flags, with results passed back through PluginResultHandler.
 */
package com.zalrivio.lib.plugin.interfaces;

import android.app.Activity;

import com.zalrivio.lib.plugin.PluginResultHandler;

public interface ImplInterface extends PluginBase {

	/**
	 * Only this and showRedeemView take an Activity and a handler to report a result.
	 */
	void showExit(Activity act, PluginResultHandler handler);

	void showMoreGames();

	void showAboutPage();

	void showFeedbackPage();

	void showGuidePage();

	/**
	 * 是否为运营版
	 */
	boolean isOperaterVersion();

	/**
	 * 是否开启音乐，总开关
	 */
	boolean isSoundEnabled();

	/**
	 * 是否开启更多游戏
	 */
	boolean isMoreGameEnabled();

	/**
	 * 兑换入口开启
	 */
	boolean isRedeemEnabled();

	/**
	 * 显示兑换
	 */
	void showRedeemView(Activity mActivity, PluginResultHandler handler);

}
