/*
 * Drives a comment detail screen. It holds one CommentDetailView, and each public action shows the
 * loading indicator, gets a model from ModelFactory by its fully qualified class name, passes the
 * caller's strings to params in order, and sends the RequestCallback2 results back to that view.
 * The view reference is the only shared state: attachView sets it, detachView clears it, and every
 * action and every callback first checks isViewAttached. Call attachView before any action, or the
 * action does nothing and no request is made.
 */
package com.talvetro.presenter;

import com.talvetro.model.CommentDetailModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.mvp.MvpView;
import com.talvetro.view.CommentDetailView;

import java.util.List;

public class CommentDetailPresenter extends BasePresenter {
    /**
     * Null when no view is attached. getView, getView5 and isViewAttached all read this one field,
     * so the view stored here is the one every callback reaches.
     */
    private CommentDetailView view5;

    @Override
    public void attachView(MvpView view) {
        // The cast throws ClassCastException if a view of another type is passed, so only a
        // CommentDetailView can be attached.
        setView((CommentDetailView) view);
    }

    @Override
    public MvpView getView() {
        // Returns the same object as getView5, typed as MvpView to match the overridden signature.
        return getView5();
    }

    public void setView(CommentDetailView view) {
        this.view5 = view;
    }

    @Override
    public void detachView() {
        // Clearing the field makes the isViewAttached guards in pending callbacks skip their view
        // calls.
        this.view5 = null;
    }

    @Override
    public boolean isViewAttached() {
        return view5 != null;
    }

    public CommentDetailView getView5() {
        return view5;
    }

    /**
     * Loads one page of detail entries for a topic. The three strings go to params as token, topic
     * id, page. On success the whole list goes to showAllData, and the loader is hidden only in
     * onFinish.
     */
    public void loadCommentDetail(String access_token, String topicId, String page){
        if(isViewAttached()) {
            getView5().showLoading();
            // The model is chosen by this string, which the compiler does not check against the
            // imported class.
            ModelFactory.createModel("com.talvetro.model.CommentDetailModel")
                    .params(access_token, topicId, page)
                    .execute(new RequestCallback2<List<CommentDetailModel>>() {

                @Override
                public void onSuccess(List<CommentDetailModel> model) {
                    // Checked again because the view may have been detached between sending the
                    // request and this callback.
                    if(isViewAttached()) {
                        getView5().showAllData(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView5().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView5().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView5().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Posts a comment or a reply. The six values are sent in the order written, so reId and
     * reNickname sit between comment and anonymous. The returned string is passed unchanged to the
     * view's commentTopic.
     */
    public void commentTopic(String access_token, String topicId, String comment, String reId, String reNickname, String anonymous){
        if(isViewAttached()) {
            getView5().showLoading();
            ModelFactory.createModel("com.talvetro.model.CommentTopicModel")
                    .params(access_token, topicId, comment, reId, reNickname, anonymous)
                    .execute(new RequestCallback2<String>() {

                @Override
                public void onSuccess(String model) {
                    if(isViewAttached()) {
                        getView5().commentTopic(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView5().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView5().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView5().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Reports a topic. The token is the last parameter here, while loadCommentDetail takes it
     * first, so arguments must follow each method's own order.
     */
    public void reportComment(String userId, String topicId, String type, String reason, String token){
        if(isViewAttached()) {
            getView5().showLoading();
            ModelFactory.createModel("com.talvetro.model.ReportCommentModel")
                    .params(userId, topicId, type, reason, token)
                    .execute(new RequestCallback2<String>() {

                @Override
                public void onSuccess(String model) {
                    if(isViewAttached()) {
                        getView5().reportComment(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView5().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView5().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView5().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Follows a user. userId and friendId are sent in that order, and the raw result string goes
     * to friendFollow on the view.
     */
    public void friendFollow(String userId, String friendId){
        if(isViewAttached()) {
            getView5().showLoading();
            ModelFactory.createModel("com.talvetro.model.FriendFollowModel")
                    .params(userId, friendId)
                    .execute(new RequestCallback2<String>() {

                @Override
                public void onSuccess(String model) {
                    if(isViewAttached()) {
                        getView5().friendFollow(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView5().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView5().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView5().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Praises a topic using userId, topicId and token in that order. The result string reaches
     * praiseTopic on the view. The loader is hidden only in onFinish, never in onSuccess or
     * onError.
     */
    public void praiseTopic(String userId, String topicId, String token){
        if(isViewAttached()) {
            getView5().showLoading();
            ModelFactory.createModel("com.talvetro.model.PraiseTopicModel")
                    .params(userId, topicId, token)
                    .execute(new RequestCallback2<String>() {

                @Override
                public void onSuccess(String model) {
                    if(isViewAttached()) {
                        getView5().praiseTopic(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView5().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView5().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView5().hideLoading();
                    }
                }
            });
        }
    }
}
