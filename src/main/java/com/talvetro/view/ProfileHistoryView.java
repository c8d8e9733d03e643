/*
 * Receives a ProfileUserHistoryModel list to show, or a failure message.
 */
package com.talvetro.view;

import com.talvetro.model.ProfileUserHistoryModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface ProfileHistoryView extends MvpView {
    void showFailureMessage(String errMsg);

    void showData(List<ProfileUserHistoryModel> data);
}
