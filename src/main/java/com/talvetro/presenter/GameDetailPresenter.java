/*
 * Backs a game detail screen with three requests: the chapter list, share info for a user, and a
 * share record for a game. It keeps its own GameChaptersView field, set by attachView and cleared
 * by detachView, and every action and callback checks isViewAttached on it first. Each action
 * shows the loader, builds its model by class name through ModelFactory, and sends the result to
 * its own view method: showData, shareInfo or shareGame. Errors all go to showFailureMessage, and
 * onFinish hides the loader.
 */
package com.talvetro.presenter;

import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.mvp.MvpView;
import com.talvetro.view.GameChaptersView;

import java.util.List;

public class GameDetailPresenter extends BasePresenter{
    /**
     * Null when detached. getView, getView7 and isViewAttached all read this field.
     */
    private GameChaptersView view7;

    @Override
    public void attachView(MvpView view) {
        // The cast throws ClassCastException unless the view is a GameChaptersView.
        setView((GameChaptersView) view);
    }

    @Override
    public MvpView getView() {
        return getView7();
    }

    public void setView(GameChaptersView view) {
        this.view7 = view;
    }

    @Override
    public void detachView() {
        // Clearing this makes the guards in any pending callback skip their view calls.
        this.view7 = null;
    }

    @Override
    public boolean isViewAttached() {
        return view7 != null;
    }

    public GameChaptersView getView7() {
        return view7;
    }

    /**
     * Sends only the game id. The chapter list goes to showData whole.
     */
    public void loadGameChapters(String gameId){
        if(isViewAttached()) {
            getView7().showLoading();
            ModelFactory.createModel("com.talvetro.model.GameChaptersModel")
                    .params(gameId)
                    .execute(new RequestCallback2<List<GameChaptersModel>>() {

                @Override
                public void onSuccess(List<GameChaptersModel> model) {
                    if(isViewAttached()) {
                        getView7().showData(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView7().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView7().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView7().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Share info is requested by user id alone and comes back as one ShareInfoModel for shareInfo.
     */
    public void loadShareInfo(String userId){
        if(isViewAttached()) {
            getView7().showLoading();
            ModelFactory.createModel("com.talvetro.model.ShareInfoModel")
                    .params(userId)
                    .execute(new RequestCallback2<ShareInfoModel>() {

                @Override
                public void onSuccess(ShareInfoModel model) {
                    // Checked again because the view may have been detached while the request was
                    // in flight.
                    if(isViewAttached()) {
                        getView7().shareInfo(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView7().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView7().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView7().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Parameters go in the order game id, user id, type. The returned ShareGameModel is passed to
     * shareGame.
     */
    public void loadShareGame(String gameId, String userId, String type){
        if(isViewAttached()) {
            getView7().showLoading();
            ModelFactory.createModel("com.talvetro.model.ShareGameModel")
                    .params(gameId, userId, type)
                    .execute(new RequestCallback2<ShareGameModel>() {

                @Override
                public void onSuccess(ShareGameModel model) {
                    if(isViewAttached()) {
                        getView7().shareGame(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView7().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView7().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView7().hideLoading();
                    }
                }
            });
        }
    }
}
