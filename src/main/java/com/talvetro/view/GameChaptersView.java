/*
 * Callbacks for a chapter list: a failure text or a bare error, the GameChaptersModel list, and
 * two share payloads, ShareGameModel and ShareInfoModel, each through its own method.
 */
package com.talvetro.view;

import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface GameChaptersView extends MvpView {
    void showFailureMessage(String errMsg);

    void showErrorMessage();

    void showData(List<GameChaptersModel> chapters);

    void shareGame(ShareGameModel shareGameModel);

    void shareInfo(ShareInfoModel shareGameModel);
}
