/*
 * Connects a QuoteCommentDetailView to models that ModelFactory builds from a class-name string.
 * Each public method checks that the view is attached, passes its string arguments to params in
 * order and executes the model with a RequestCallback2. The callback forwards results to a
 * matching view method, sends errors to showFailureMessage and hides loading in onFinish. Every
 * callback checks isViewAttached again, since the response can arrive after the view has been
 * detached, and the view field is only touched while attached.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.QuoteCommentDetailModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.QuoteCommentDetailView;

import java.util.List;

public class QuoteCommentPresenter2 extends BasePresenter<QuoteCommentDetailView>{



    /**
     * Fetches the quote detail list; the varargs go to params unchanged and the whole list goes to
     * showAllData. Unlike the other requests, this one does not call showLoading before starting,
     * though onFinish still calls hideLoading.
     */
    public void loadQuoteDetail(String... param) {

        // If no view is attached at call time, no request is made and nothing is reported.
        if (isViewAttached()) {
            Logger.log("getData");
            // 模型按类名查找
            ModelFactory.<List<QuoteCommentDetailModel>>createModel("com.talvetro.model.QuoteCommentDetailModel").params(param).
                    execute(new RequestCallback2<List<QuoteCommentDetailModel>>() {
                        @Override
                        public void onSuccess(List<QuoteCommentDetailModel> result) {
                            Logger.log("onSuccess");
                            if (isViewAttached()) {
                                // The list is passed on as received, with no filtering or null
                                // check.
                                view.showAllData(result);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (isViewAttached()) {
                                // Failure text is shown only while attached; with a detached view
                                // the message is simply dropped.
                                view.showFailureMessage(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()) {

                            }
                        }

                        @Override
                        public void onFinish() {
                            Logger.log("onComplete");
                            if (isViewAttached()) {
                                view.hideLoading();
                            }
                        }
                    });
        }
    }


    /**
     * Posts a comment with six arguments forwarded to the model in the given order; the model's
     * string result goes to commentTopic.
     */
    public void submitQuoteTopic(String param1, String param2, String param3, String param4, String param5, String param6) {
        if (isViewAttached()) {
            // Loading shown here is hidden again in this request's onFinish.
            view.showLoading();
            ModelFactory.<String>createModel("com.talvetro.model.CommentQuoteTopicModel").params(param1, param2, param3, param4, param5, param6)
                    .execute(new RequestCallback2<String>() {
                        @Override
                        public void onSuccess(String result) {
                            onCommentSuccess(result);
                        }

                        // The helper lives inside the anonymous callback so it can read the
                        // enclosing presenter's view and attach state.
                        private void onCommentSuccess(String result) {
                            if (isViewAttached()) {
                                view.commentTopic(result);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (isViewAttached()) {
                                view.showFailureMessage(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                            if(isViewAttached()){
                                view.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()) {
                                view.hideLoading();
                            }
                        }
                    });
        }
    }
    /**
     * Reports a comment; five arguments go to the model named by the string, and its string result
     * goes to reportComment.
     */
    public void reportQuoteComment(String param1, String param2, String param3, String param4, String param5) {
        if (isViewAttached()) {
            view.showLoading();
            ModelFactory.<String>createModel("com.talvetro.model.ReportQuoteCommentMode").params(param1, param2, param3, param4, param5)
                    .execute(new RequestCallback2<String >() {
                        @Override
                        public void onSuccess(String  result) {
                            // Success is routed through a private helper that checks attachment
                            // before calling reportComment.
                            onReportSuccess(result);
                        }

                        private void onReportSuccess(String result) {
                            if (isViewAttached()) {
                                view.reportComment(result);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (isViewAttached()) {
                                view.showFailureMessage(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                            if(isViewAttached()){
                                view.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Hides the loading indicator shown when the report started.
                            if (isViewAttached()) {
                                view.hideLoading();
                            }
                        }
                    });
        }
    }

    /**
     * Follows a user with two arguments; the string result goes to friendFollow.
     */
    public void followFriend(String param1, String param2) {
        if (isViewAttached()) {
            view.showLoading();
            ModelFactory.<String>createModel("com.talvetro.model.FriendFollowModel").params(param1, param2)
                    .execute(new RequestCallback2<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Routed through onFollowSuccess, which checks attachment before
                            // calling friendFollow.
                            onFollowSuccess(result);
                        }

                        private void onFollowSuccess(String result) {
                            if (isViewAttached()) {
                                view.friendFollow(result);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (isViewAttached()) {
                                view.showFailureMessage(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                            if(isViewAttached()){
                                view.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()) {
                                view.hideLoading();
                            }
                        }
                    });
        }
    }
    /**
     * Likes a topic with three arguments; the model yields a list of strings, passed whole to
     * praiseTopic.
     */
    public void praiseQuoteTopic(String param1, String param2, String param3) {
        if (isViewAttached()) {
            view.showLoading();
            ModelFactory.<List<String> >createModel("com.talvetro.model.PraiseQuoteTopicModel").params(param1, param2, param3)
                    .execute(new RequestCallback2<List<String> >() {
                        @Override
                        public void onSuccess(List<String>  result) {
                            if (isViewAttached()) {
                                view.praiseTopic(result);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (isViewAttached()) {
                                // Errors from the praise request take the same showFailureMessage
                                // path as the other requests.
                                view.showFailureMessage(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                            if(isViewAttached()){
                                view.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()) {
                                view.hideLoading();
                            }
                        }
                    });
        }
    }

}
