/*
 * Static counterparts of LoadingView's five members, each taking the view as an argument; as
 * written, the void ones do nothing and getContext returns null.
 */
package com.talvetro.view;

import android.content.Context;

public abstract class LoadingViewHelper {
    public static void showLoading(LoadingView loadingView) {
    }

    public static void hideLoading(LoadingView loadingView) {
    }

    public static void showToast(LoadingView loadingView, String msg) {
    }

    public static void showErr(LoadingView loadingView) {
    }

    public static Context getContext(LoadingView loadingView) {
        return null;
    }
}
