/*
 * Receives a GameCollectionModel list, a failure message, or a bare error signal with no text.
 */
package com.talvetro.view;

import com.talvetro.model.GameCollectionModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface GameCollectionView extends MvpView {

    void showData(List<GameCollectionModel> data);

    void showFailureMessage(String errMsg);

    void showErrorMessage();
}
