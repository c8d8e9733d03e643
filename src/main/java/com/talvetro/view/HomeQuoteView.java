/*
 * Receives a HomeQuoteListModel list, a ShareGameModel share payload, a failure message or a bare
 * error signal.
 */
package com.talvetro.view;

import com.talvetro.model.HomeQuoteListModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface HomeQuoteView extends MvpView {
    void showFailureMessage(String errMsg);

    void showErrorMessage();

    void showData(List<HomeQuoteListModel> data);

    void showShareGame(ShareGameModel shareGameModel);
}
