/*
 * Receives a UserHistoryModel list, a failure message, or a bare error signal with no text.
 */
package com.talvetro.view;

import com.talvetro.model.UserHistoryModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface UserHistoryView extends MvpView {
    void showFailureMessage(String errMsg);

    void showErrorMessage();

    void showData(List<UserHistoryModel> data);
}
