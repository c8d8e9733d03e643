/*
 * Receives a MyFeedbackModel list, a failure message, or a bare error signal with no text.
 */
package com.talvetro.view;

import com.talvetro.model.MyFeedbackModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface MyFeedbackView extends MvpView {
    void showFailureMessage(String errMsg);

    void showErrorMessage();

    void showData(List<MyFeedbackModel> data);
}
