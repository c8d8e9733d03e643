/*
 * Backs a home screen with a HomeIndexView kept in this class's own field. attachView, getView,
 * detachView and isViewAttached are overridden so they all share that one field instead of the
 * base presenter's. Three requests load the index list, send a praise and load chapters. Each runs
 * only while a view is attached, shows the loading state, and routes success to a distinct view
 * method and any error text to showFailureMessage. Every callback re-checks attachment, because
 * the view may be detached before the reply arrives.
 */
package com.talvetro.presenter;

import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.HomeIndexModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.mvp.MvpView;
import com.talvetro.view.HomeIndexView;

import java.util.List;

public class HomePresenter extends BasePresenter {
    /**
     * Null means no view is attached; it is set by attachView or setView and cleared by
     * detachView.
     */
    private HomeIndexView view9;

    /**
     * Throws ClassCastException for a view that is not a HomeIndexView, and the previous view
     * stays in place.
     */
    @Override
    public void attachView(MvpView view) {
        setView((HomeIndexView) view);
    }

    @Override
    public MvpView getView() {
        return getView9();
    }

    public void setView(HomeIndexView view9){
        this.view9 = view9;
    }

    @Override
    public void detachView() {
        this.view9 = null;
    }

    /**
     * Overrides the base check so it reads view9; the callbacks below call this override too.
     */
    @Override
    public boolean isViewAttached() {
        return view9 != null;
    }

    public HomeIndexView getView9() {
        return view9;
    }

    /**
     * Both arguments are handed to the model in this order, and the returned list is passed to
     * showData.
     */
    public void loadHomeIndex(String params, String params2) {
        if (isViewAttached()){
            view9.showLoading();
            ModelFactory.createModel("com.talvetro.model.HomeIndexModel")
                    .params(params,params2)
                    .execute(new RequestCallback2<List<HomeIndexModel>>() {
                        @Override
                        public void onSuccess(List<HomeIndexModel> homeIndexModels) {
                            if (isViewAttached()){
                                view9.showData(homeIndexModels);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view9.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view9.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view9.hideLoading();
                            }
                        }
                    });
        }

    }

    /**
     * Uses the same GamePraiseModel request as the game detail presenter, but here the reply goes
     * to showPraiseResult.
     */
    public void praiseGame (String params, String params2) {
        if (isViewAttached()){
            view9.showLoading();
            ModelFactory.createModel("com.talvetro.model.GamePraiseModel")
                    .params(params,params2)
                    .execute(new RequestCallback2<String>() {
                        @Override
                        public void onSuccess(String response) {
                            if (isViewAttached()){
                                view9.showPraiseResult(response);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view9.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view9.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view9.hideLoading();
                            }
                        }
                    });
        }

    }

    /**
     * Chapter lists go to showMoreData rather than showData, so the view receives them through a
     * separate method from the index list.
     */
    public void loadChapters(String params) {
        if (isViewAttached()){
            view9.showLoading();
            ModelFactory.createModel("com.talvetro.model.GameChaptersModel")
                    .params(params)
                    .execute(new RequestCallback2<List<GameChaptersModel>>() {
                        @Override
                        public void onSuccess(List<GameChaptersModel> responese) {
                            if (isViewAttached()){
                                view9.showMoreData(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view9.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view9.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view9.hideLoading();
                            }
                        }
                    });
        }

    }
}
