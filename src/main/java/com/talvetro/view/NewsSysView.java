/*
 * Receives one NewsSysListModel object, not a list, or a failure message.
 */
package com.talvetro.view;

import com.talvetro.model.NewsSysListModel;
import com.talvetro.mvp.MvpView;

public interface NewsSysView extends MvpView {

    void showData(NewsSysListModel userCollectList);

    void showFailureMessage(String errMsg);
}
