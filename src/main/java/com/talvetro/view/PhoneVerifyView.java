/*
 * The view returns two strings on request and receives error and timer-start callbacks.
 */
package com.talvetro.view;

import com.talvetro.mvp.MvpView;

public interface PhoneVerifyView extends MvpView {
    void showErrorMessage();

    String getPhoneNumStr();

    void startTimer();

    String getVerficaitionCodeStr();
}
