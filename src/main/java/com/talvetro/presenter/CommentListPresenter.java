/*
 * Backs a game's comment list. It keeps one CommentListView, and each action shows the loader,
 * builds a model from ModelFactory by class name with the caller's strings as params, and returns
 * results through a RequestCallback2. attachView and detachView set and clear the single view
 * field, and every action and callback tests isViewAttached first, so a detached screen gets no
 * calls. loadCommentList is the only method that branches on its input, choosing between replacing
 * and appending rows by page number.
 */
package com.talvetro.presenter;

import com.talvetro.model.CommentListModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.mvp.MvpView;
import com.talvetro.view.CommentListView;

import java.util.List;

public class CommentListPresenter extends BasePresenter{
    /**
     * Null when detached. getView, getView6 and isViewAttached all read this field.
     */
    private CommentListView view6;

    @Override
    public void attachView(MvpView view) {
        // The cast throws ClassCastException for any view that is not a CommentListView.
        setView((CommentListView) view);
    }

    @Override
    public MvpView getView() {
        return getView6();
    }

    public void setView(CommentListView view) {
        this.view6 = view;
    }

    @Override
    public void detachView() {
        // Clearing this makes every pending callback skip its view call.
        this.view6 = null;
    }

    @Override
    public boolean isViewAttached() {
        return view6 != null;
    }

    public CommentListView getView6() {
        return view6;
    }

    /**
     * page is final so the anonymous callback can still read it when the result arrives.
     */
    public void loadCommentList(String gameId, final String page, String pageSize){
        if(isViewAttached()) {
            getView6().showLoading();
            ModelFactory.createModel("com.talvetro.model.CommentListModel")
                    .params(gameId, page, pageSize)
                    .execute(new RequestCallback2<List<CommentListModel>>() {

                @Override
                public void onSuccess(List<CommentListModel> model) {
                    if(isViewAttached()) {
                        // This is an exact string match. "1" sends the list to showData, which
                        // replaces the rows. "2", or any other value including "01", goes to
                        // showMoreData, which appends. A null page would throw
                        // NullPointerException here.
                        if(page.equals("1")){
                            getView6().showData(model);
                        }else{
                            getView6().showMoreData(model);
                        }

                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView6().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView6().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView6().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Sends userId and gameId in that order and passes the result string to the view's
     * commentTopic.
     */
    public void loadCommentGame(String userId, String gameId){
        if(isViewAttached()) {
            getView6().showLoading();
            ModelFactory.createModel("com.talvetro.model.CommentGameModel")
                    .params(userId, gameId)
                    .execute(new RequestCallback2<String>() {

                @Override
                public void onSuccess(String model) {
                    if(isViewAttached()) {
                        getView6().commentTopic(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView6().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView6().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView6().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Sends userId, commentId and token in that order. The result string reaches praiseTopic on
     * the view.
     */
    public void praiseComment(String userId, String commentId, String token){
        if(isViewAttached()) {
            getView6().showLoading();
            ModelFactory.createModel("com.talvetro.model.PraiseTopicModel")
                    .params(userId, commentId, token)
                    .execute(new RequestCallback2<String>() {

                @Override
                public void onSuccess(String model) {
                    if(isViewAttached()) {
                        getView6().praiseTopic(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView6().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView6().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView6().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Makes the same follow request as the detail screen, with userId before friendId, and reports
     * to this screen's friendFollow.
     */
    public void friendFollow(String userId, String friendId){
        if(isViewAttached()) {
            getView6().showLoading();
            ModelFactory.createModel("com.talvetro.model.FriendFollowModel")
                    .params(userId, friendId)
                    .execute(new RequestCallback2<String>() {

                @Override
                public void onSuccess(String model) {
                    if(isViewAttached()) {
                        getView6().friendFollow(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView6().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView6().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView6().hideLoading();
                    }
                }
            });
        }
    }
}
