/*
 * A WebView for the e-wallet pages that exposes EWalletJsBridge as H5ToApp and tracks which of two
 * configured pages it last loaded. loadHome and loadReturnUrl record the URL before loading it.
 * canGoBack answers from that record rather than from the WebView history, and BackNavigationTask
 * uses it to choose between going home and closing.
 */
package com.zalrivio.android.ewallet.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalrivio.lib.config.UrlConfig;

@SuppressLint("SetJavaScriptEnabled")
public final class PayWebView extends WebView {

	private String currentUrl;

	public PayWebView(Context context, EWalletPayController.EWalletJsBridge object) {

		super(context);
		WebSettings setting = getSettings();
		setting.setDomStorageEnabled(true);
		setting.setBuiltInZoomControls(false);
		setting.setSupportZoom(false);
		setOnLongClickListener(new PayWebLongClickListener(this));
		setWebChromeClient(new PayWebChromeClient(this));
		WebSettings webSettings = getSettings(); 
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		this.setHorizontalScrollBarEnabled(false);//用于设置水平滚动条是否显示
		this.setVerticalScrollBarEnabled(false);//用于设置垂直滚动条是否显示
		// This name must match EWalletJsBridge.JS_INTERFACE_NAME, the name the page's script
		// calls.
		addJavascriptInterface(object, "H5ToApp");
	}

	public final void loadHome() {
		currentUrl = UrlConfig.EWALLET_HOME_URL;
		loadUrl(UrlConfig.EWALLET_HOME_URL);
	}

	public final void loadReturnUrl() {
		currentUrl = UrlConfig.EWALLET_RETURN_URL;
		loadUrl(UrlConfig.EWALLET_RETURN_URL);
	}

	// true while the secondary page is shown, so "back" returns to the home page
	@Override
	public final boolean canGoBack() {
		return currentUrl == UrlConfig.EWALLET_RETURN_URL;
	}
}
