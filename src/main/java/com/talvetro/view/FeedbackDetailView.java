/*
 * Receives one FeedbackDetailModel, not a list, or a failure message.
 */
package com.talvetro.view;

import com.talvetro.model.FeedbackDetailModel;
import com.talvetro.mvp.MvpView;

public interface FeedbackDetailView extends MvpView {
    void showFailureMessage(String errMsg);

    void showData(FeedbackDetailModel feedbackList);
}
