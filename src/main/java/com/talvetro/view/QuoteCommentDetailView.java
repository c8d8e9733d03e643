/*
 * Same shape as CommentDetailView but for quote comments, except that praiseTopic receives a List
 * of strings instead of one string.
 */
package com.talvetro.view;

import com.talvetro.model.QuoteCommentDetailModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface QuoteCommentDetailView extends MvpView {
    void showFailureMessage(String errMsg);

    void showErrorMessage();

    void showAllData(List<QuoteCommentDetailModel> data);

    void praiseTopic(List<String> res);

    void commentTopic(String res);

    void reportComment(String res);

    void friendFollow(String res);
}
