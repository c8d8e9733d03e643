/*
 * Re-declares five MvpView members, as the @Override marks show, without adding any of its own.
 */
package com.talvetro.view;

import android.content.Context;

import com.talvetro.mvp.MvpView;

public interface LoadingView extends MvpView {
    @Override
    void showLoading();

    @Override
    void hideLoading();

    @Override
    void showToast(String msg);

    @Override
    void showErr();

    @Override
    Context getContext();
}
