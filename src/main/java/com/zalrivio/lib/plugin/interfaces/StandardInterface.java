/*
 * Declares a plugin's user-facing pages, feedback posting and on/off flags. It is like
 * ImplInterface but adds postFeedback and has no redeem methods.
 */
package com.zalrivio.lib.plugin.interfaces;

import android.app.Activity;

import com.zalrivio.lib.plugin.PluginResultHandler;

public interface StandardInterface extends PluginBase{

	public void postFeedback(String email, String content, PluginResultHandler handler);

	public void showExit(Activity act, PluginResultHandler handler);

	public void showMoreGames();

	public void showAboutPage();

	public void showFeedbackPage();

	public void showGuidePage();

	/**
	 * 是否为运营版
	 */
	public boolean isOperaterVersion();

	public boolean isSoundEnabled();

	public boolean isMoreGameEnabled();
}
