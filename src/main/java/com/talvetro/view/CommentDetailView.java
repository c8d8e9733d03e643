/*
 * Callbacks for comment details: a failure text or a bare error, the full CommentDetailModel list,
 * and raw string results of praise, comment, report and follow calls.
 */
package com.talvetro.view;

import com.talvetro.model.CommentDetailModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface CommentDetailView extends MvpView {
    void showFailureMessage(String errMsg);

    void showErrorMessage();

    void showAllData(List<CommentDetailModel> data);

    void praiseTopic(String res);

    void commentTopic(String res);

    void reportComment(String res);

    void friendFollow(String res);
}
