/*
 * Runs two share requests for a ShareView2 that it keeps in its own field. attachView, getView,
 * detachView and isViewAttached are overridden so they use only that field. loadShareInfo sends
 * one gametoken, and loadShareGame sends gametoken, roleId and chanel, in that order. Each request
 * starts only while a view is attached, shows the loading state, routes success to shareInfo or
 * shareGame and error text to showFailureMessage, and hides the loading state in onFinish. The
 * callbacks re-check attachment before each view call.
 */
package com.talvetro.presenter;

import com.talvetro.model.ShareGameModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.mvp.MvpView;
import com.talvetro.view.ShareView2;

public class SharePresenter extends BasePresenter {
    /**
     * Null while detached; every callback reads it only after isViewAttached returns true.
     */
    private ShareView2 view10;

    /**
     * A view that is not a ShareView2 makes the cast throw ClassCastException before setView runs,
     * so the old view stays attached.
     */
    @Override
    public void attachView(MvpView view) {
        setView((ShareView2) view);
    }

    @Override
    public MvpView getView() {
        return getView10();
    }

    public void setView(ShareView2 view10) {
        this.view10 = view10;
    }

    /**
     * After this, later load calls do nothing, and callbacks that arrive afterwards skip the view.
     */
    @Override
    public void detachView() {
        this.view10 = null;
    }

    @Override
    public boolean isViewAttached() {
        return view10 != null;
    }

    public ShareView2 getView10() {
        return view10;
    }

    /**
     * gametoken becomes the request's only parameter; a null token is passed on without checking.
     */
    public void loadShareInfo(String gametoken) {
        if (isViewAttached()){
            view10.showLoading();
            ModelFactory.createModel("com.talvetro.model.ShareInfoModel")
                    .params(gametoken)
                    .execute(new RequestCallback2<ShareInfoModel>() {
                        @Override
                        public void onSuccess(ShareInfoModel responese) {
                            if (isViewAttached()){
                                view10.shareInfo(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view10.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view10.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view10.hideLoading();
                            }
                        }
                    });
        }

    }

    /**
     * Argument order matters: params receives gametoken, roleId and chanel in that order. Because
     * all three are Strings, swapping them changes what the model is asked for without any compile
     * error.
     */
    public void loadShareGame(String gametoken, String roleId, String chanel) {
        if (isViewAttached()){
            view10.showLoading();
            ModelFactory.createModel("com.talvetro.model.ShareGameModel")
                    .params(gametoken,roleId,chanel)
                    .execute(new RequestCallback2<ShareGameModel>() {
                        @Override
                        public void onSuccess(ShareGameModel responese) {
                            if (isViewAttached()){
                                view10.shareGame(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view10.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view10.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view10.hideLoading();
                            }
                        }
                    });
        }

    }
}
