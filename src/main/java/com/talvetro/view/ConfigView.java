/*
 * Two-way contract: the view returns two strings on request and receives error, timer-start and
 * ConfigModel callbacks.
 */
package com.talvetro.view;

import com.talvetro.model.ConfigModel;
import com.talvetro.mvp.MvpView;

public interface ConfigView extends MvpView {
    void showErrorMessage();

    void startTimer();

    void getConfig(ConfigModel phoneModel);

    String getPhoneNumStr();

    String getVerficaitionCodeStr();
}
