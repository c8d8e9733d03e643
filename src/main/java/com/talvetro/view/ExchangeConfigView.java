/*
 * Receives either a failure message or the list of ExchangeConfigModel entries to show.
 */
package com.talvetro.view;

import com.talvetro.model.ExchangeConfigModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface ExchangeConfigView extends MvpView {
    void showFailureMessage(String errMsg);

    void showData(List<ExchangeConfigModel> data);
}
