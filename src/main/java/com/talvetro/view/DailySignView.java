/*
 * Separates loading the DailySignConfigModel, which has its own failure and error callbacks, from
 * the sign action's result, which arrives as success data or its own failure text.
 */
package com.talvetro.view;

import com.talvetro.model.DailySignConfigModel;
import com.talvetro.model.DailySignResultModel;
import com.talvetro.mvp.MvpView;

public interface DailySignView extends MvpView {
    void showFailureMessage(String errMsg);

    void showData(DailySignConfigModel data);

    void showErrorMessage();

    void showSignSuccessData(DailySignResultModel data);

    void showSignFailureMessage(String errMsg);
}
