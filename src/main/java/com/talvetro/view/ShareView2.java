/*
 * Receives the ShareGameModel and ShareInfoModel payloads through separate methods, plus a failure
 * text or a bare error.
 */
package com.talvetro.view;

import com.talvetro.model.ShareGameModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.mvp.MvpView;

public interface ShareView2 extends MvpView {

    void showFailureMessage(String errMsg);

    void showErrorMessage();

    void shareGame(ShareGameModel shareGameModel);
    void shareInfo(ShareInfoModel shareGameModel);
}
