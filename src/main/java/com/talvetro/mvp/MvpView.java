/*
 * The contract a presenter's view implements: context access, toast and error display, and loading
 * indicators.
 */
package com.talvetro.mvp;

import android.content.Context;

/**
 * base interface for Model-View-Presenter
 */
public interface MvpView {

    Context getContext();

    void showToast(String msg);

    void showErr();

    void showLoading();

    void hideLoading();

}
