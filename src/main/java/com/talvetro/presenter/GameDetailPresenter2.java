/*
 * Drives a game detail screen: it holds one GameDetailView and issues nine kinds of request for
 * it, each built the same way from a model class name, up to three string arguments and a typed
 * callback. The view lives in this class's own field rather than in the base presenter, so
 * attachView, getView, detachView and isViewAttached are all overridden to read and write that one
 * field. A view must be attached before any load method is called, since each one does nothing
 * when none is attached, and every callback checks again before it calls the view. Each request
 * shows the loading state first and hides it in onFinish.
 */
package com.talvetro.presenter;

import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.GameDetailModel;
import com.talvetro.model.RewardConfigModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.mvp.MvpView;
import com.talvetro.view.GameDetailView;

import java.util.List;

public class GameDetailPresenter2 extends BasePresenter {
    /**
     * The only reference to the attached view used by this class; null means detached. Every load
     * method and callback tests it through isViewAttached.
     */
    private GameDetailView view8;

    /**
     * Casts the incoming view, so attaching any MvpView that is not a GameDetailView throws
     * ClassCastException before setView runs, and the current view stays as it was.
     */
    @Override
    public void attachView(MvpView view) {
        setView((GameDetailView) view);
    }

    /**
     * Returns the typed field, so code holding this presenter as its base type sees the same view
     * that the load methods use.
     */
    @Override
    public MvpView getView() {
        return getView8();
    }

    /**
     * Sets the field directly with no cast; passing null has the same effect as detachView.
     */
    public void setView(GameDetailView view8) {
        this.view8 = view8;
    }

    /**
     * Clearing the field turns every later load call into a no-op, and makes callbacks that run
     * afterwards skip the view.
     */
    @Override
    public void detachView() {
        this.view8 = null;
    }

    /**
     * Tests this class's own field instead of the base one. The anonymous callbacks also call this
     * method, so they see the override too.
     */
    @Override
    public boolean isViewAttached() {
        return view8 != null;
    }

    /**
     * Typed accessor for the same value that getView returns as an MvpView.
     */
    public GameDetailView getView8() {
        return view8;
    }

    /**
     * Requests a GameDetailModel with the single string as its only parameter, and hands the
     * result to showGameDetail on success.
     */
    public void loadGameDetail(String params) {
        if (isViewAttached()){
            view8.showLoading();
            // The model is named by its full class name as a string, so moving or renaming that
            // class is not caught by the compiler; every request below has the same dependency.
            ModelFactory.createModel("com.talvetro.model.GameDetailModel")
                    .params(params)
                    .execute(new RequestCallback2<GameDetailModel>() {
                        @Override
                        public void onSuccess(GameDetailModel gameDetailModel) {
                            // Re-checked inside the callback because the view may have been
                            // detached after the request was sent; every callback in this class
                            // follows the same pattern.
                            if (isViewAttached()){
                                view8.showGameDetail(gameDetailModel);
                            }

                        }

                        // The error text goes to the view unchanged, while hiding the loading
                        // state is left to onFinish.
                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view8.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view8.showErrorMessage();
                            }
                        }

                        // Hiding the loading state here rather than in onSuccess and onError keeps
                        // it in one place for both outcomes.
                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view8.hideLoading();
                            }
                        }
                    });
        }

    }

    /**
     * Sends two parameters in the given order to PraseRoleModel and passes the raw string reply to
     * friendFollow.
     */
    public void loadRoleInfo(String firstParams, String secondParams) {
        if (isViewAttached()){
            view8.showLoading();
            // The two strings reach the model in argument order. Since both are Strings, swapping
            // them at a call site compiles without any warning.
            ModelFactory.createModel("com.talvetro.model.PraseRoleModel")
                    .params(firstParams,secondParams)
                    .execute(new RequestCallback2<String>() {
                        @Override
                        public void onSuccess(String responese) {
                            if (isViewAttached()){
                                view8.friendFollow(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view8.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view8.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view8.hideLoading();
                            }
                        }
                    });
        }

    }

    /**
     * Same two-argument shape as loadRoleInfo but against GameCollectModel; the reply string goes
     * to commentTopic.
     */
    public void collectGame(String firstParams, String secondParams) {
        if (isViewAttached()){
            view8.showLoading();
            ModelFactory.createModel("com.talvetro.model.GameCollectModel")
                    .params(firstParams,secondParams)
                    .execute(new RequestCallback2<String>() {
                        @Override
                        public void onSuccess(String responese) {
                            if (isViewAttached()){
                                view8.commentTopic(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view8.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view8.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view8.hideLoading();
                            }
                        }
                    });
        }

    }

    /**
     * Passes three parameters, in order, to GameRewardModel; the reply string is shown through
     * praiseTopic.
     */
    public void sendReward(String firstParams, String secondParams, String thirdParams) {
        if (isViewAttached()){
            view8.showLoading();
            ModelFactory.createModel("com.talvetro.model.GameRewardModel")
                    .params(firstParams,secondParams,thirdParams)
                    .execute(new RequestCallback2<String>() {
                        @Override
                        public void onSuccess(String responese) {
                            if (isViewAttached()){
                                view8.praiseTopic(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view8.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view8.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view8.hideLoading();
                            }
                        }
                    });
        }

    }

    /**
     * Posts two parameters to GamePraiseModel and forwards the string reply to reportComment.
     */
    public void praiseGame(String firstParams, String secondParams) {
        if (isViewAttached()){
            view8.showLoading();
            ModelFactory.createModel("com.talvetro.model.GamePraiseModel")
                    .params(firstParams,secondParams)
                    .execute(new RequestCallback2<String>() {
                        @Override
                        public void onSuccess(String responese) {
                            if (isViewAttached()){
                                view8.reportComment(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view8.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view8.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view8.hideLoading();
                            }
                        }
                    });
        }

    }

    /**
     * The only request in this class with no params step before execute, so the model is asked
     * with no arguments. The list reply goes to showRewardConfig.
     */
    public void loadRewardConfig() {
        if (isViewAttached()){
            view8.showLoading();
            ModelFactory.createModel("com.talvetro.model.RewardConfigModel")
                    .execute(new RequestCallback2<List<RewardConfigModel>>() {
                        // The list is forwarded as is; an empty list reaches the view the same way
                        // as a full one.
                        @Override
                        public void onSuccess(List<RewardConfigModel> responese) {
                            if (isViewAttached()){
                                view8.showRewardConfig(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view8.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view8.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view8.hideLoading();
                            }
                        }
                    });
        }

    }

    /**
     * Asks ShareInfoModel with one parameter and hands the typed reply to shareInfo.
     */
    public void loadShareInfo(String firstparams) {
        if (isViewAttached()){
            view8.showLoading();
            ModelFactory.createModel("com.talvetro.model.ShareInfoModel")
                    .params(firstparams)
                    .execute(new RequestCallback2<ShareInfoModel>() {
                        @Override
                        public void onSuccess(ShareInfoModel responese) {
                            if (isViewAttached()){
                                view8.shareInfo(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view8.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view8.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view8.hideLoading();
                            }
                        }
                    });
        }

    }

    /**
     * Takes three parameters in the order they are passed to params, and shows the ShareGameModel
     * reply through shareGame.
     */
    public void loadShareGame(String firstParams, String secondParams, String thirdParams) {
        if (isViewAttached()){
            view8.showLoading();
            ModelFactory.createModel("com.talvetro.model.ShareGameModel")
                    .params(firstParams,secondParams,thirdParams)
                    .execute(new RequestCallback2<ShareGameModel>() {
                        @Override
                        public void onSuccess(ShareGameModel responese) {
                            if (isViewAttached()){
                                view8.shareGame(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view8.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view8.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view8.hideLoading();
                            }
                        }
                    });
        }

    }

    /**
     * Loads a list of GameChaptersModel with one parameter and passes it to showChapters; an empty
     * list is forwarded unchanged.
     */
    public void loadChapters(String params) {
        if (isViewAttached()){
            view8.showLoading();
            ModelFactory.createModel("com.talvetro.model.GameChaptersModel")
                    .params(params)
                    .execute(new RequestCallback2<List<GameChaptersModel>>() {
                        @Override
                        public void onSuccess(List<GameChaptersModel> responese) {
                            if (isViewAttached()){
                                view8.showChapters(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view8.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view8.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view8.hideLoading();
                            }
                        }
                    });
        }

    }

}
