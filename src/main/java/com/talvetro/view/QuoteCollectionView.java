/*
 * Receives a QuoteCollectionModel list, a failure message, or a ShareGameModel share payload.
 */
package com.talvetro.view;

import com.talvetro.model.QuoteCollectionModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface QuoteCollectionView extends MvpView {
    void showData(List<QuoteCollectionModel> data);

    void showFailureMessage(String errMsg);

    void shareGame(ShareGameModel shareGameModel);
}
