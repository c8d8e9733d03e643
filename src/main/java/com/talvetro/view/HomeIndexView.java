/*
 * Keeps the HomeIndexModel list from showData apart from the GameChaptersModel list from
 * showMoreData, with a failure callback for each, plus a bare error signal and the praise result
 * below.
 */
package com.talvetro.view;

import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.HomeIndexModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface HomeIndexView extends MvpView {
    void showFailureMessage(String errMsg);

    void showData(List<HomeIndexModel> data);

    void showMoreFailure(String errMsg);

    void showMoreData(List<GameChaptersModel> data);

    void showErrorMessage();

    /** The game's new praise state after a like: "1" liked, "0" not. */
    void showPraiseResult(String praise);
}
