/*
 * Copies each title the pay page reports to the hosting activity.
 */
package com.zalrivio.android.ewallet.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the pay page's title as the screen's.
 */
final class PayWebChromeClient extends WebChromeClient {

    final PayWebView webView;

    PayWebChromeClient(PayWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The web view's context may not be an Activity, for example a wrapped context, and then
        // the title is ignored.
        if (view.getContext() instanceof android.app.Activity) {
            ((android.app.Activity) view.getContext()).setTitle(title);
        }
    }
}
