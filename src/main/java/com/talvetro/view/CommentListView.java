/*
 * Delivers CommentListModel lists through two separate callbacks, showData and showMoreData, along
 * with failure and error signals and raw string results for praise, comment and follow.
 */
package com.talvetro.view;

import com.talvetro.model.CommentListModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface CommentListView extends MvpView {
    void showFailureMessage(String errMsg);

    void showErrorMessage();

    void showData(List<CommentListModel> data);

    void showMoreData(List<CommentListModel> data);

    void praiseTopic(String res);

    void commentTopic(String res);

    void  friendFollow(String res);
}
