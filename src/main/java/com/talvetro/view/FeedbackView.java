/*
 * Receives a single FeedbackModel to show, or a failure message.
 */
package com.talvetro.view;

import com.talvetro.model.FeedbackModel;
import com.talvetro.mvp.MvpView;

public interface FeedbackView extends MvpView {
    void showFailureMessage(String errMsg);

    void showData(FeedbackModel feedbackList);
}
