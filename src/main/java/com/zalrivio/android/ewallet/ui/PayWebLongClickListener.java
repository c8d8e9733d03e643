package com.zalrivio.android.ewallet.ui;

import android.view.View;

/**
 * The pay pages have no long-press menu (text selection, save image).
 */
final class PayWebLongClickListener implements View.OnLongClickListener {

    final PayWebView webView;

    PayWebLongClickListener(PayWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
