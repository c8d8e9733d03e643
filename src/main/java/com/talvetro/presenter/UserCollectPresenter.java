/*
 * Loads one page of a user's collected items for a UserCollectView. The presenter keeps its own
 * view field: attachView casts and stores it, detachView nulls it, and isViewAttached tests it.
 * loadUserCollect shows the loader, then sends userId and pageIndex in that order. Each callback
 * checks attachment again before it passes the list to showData or an error to showFailureMessage,
 * or hides the loader in onFinish.
 */
package com.talvetro.presenter;

import com.talvetro.model.UserCollectModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.mvp.MvpView;
import com.talvetro.view.UserCollectView;

import java.util.List;

public class UserCollectPresenter extends BasePresenter {
    private UserCollectView view3;

    @Override
    public void attachView(MvpView view) {
        // The cast throws ClassCastException unless the view is a UserCollectView.
        setView((UserCollectView) view);
    }

    @Override
    public MvpView getView() {
        return getView3();
    }

    public void setView(UserCollectView view) {
        this.view3 = view;
    }

    @Override
    public void detachView() {
        // Once this is null, every guarded call in the callbacks is skipped.
        this.view3 = null;
    }

    @Override
    public boolean isViewAttached() {
        return view3 != null;
    }

    public UserCollectView getView3() {
        return view3;
    }

    public void loadUserCollect(String userId, final String pageIndex){
        if(isViewAttached()) {
            getView3().showLoading();
            ModelFactory.createModel("com.talvetro.model.UserCollectModel")
                    .params(userId, pageIndex)
                    .execute(new RequestCallback2<List<UserCollectModel>>() {

                @Override
                public void onSuccess(List<UserCollectModel> model) {
                    if(isViewAttached()) {
                        // Every page goes to showData. Unlike the comment list screen, there is no
                        // first-page branch.
                        getView3().showData(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView3().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView3().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView3().hideLoading();
                    }
                }
            });
        }
    }
}
