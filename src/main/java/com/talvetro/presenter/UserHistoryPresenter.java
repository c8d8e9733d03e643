/*
 * Loads one page of a user's history for a UserHistoryView. The presenter keeps its own view
 * field: attachView casts and stores it, detachView nulls it, and isViewAttached tests it.
 * loadUserHistory shows the loader, then sends userId and pageIndex in that order. Each callback
 * checks attachment again before it passes the list to showData or an error to showFailureMessage,
 * or hides the loader in onFinish.
 */
package com.talvetro.presenter;

import com.talvetro.model.UserHistoryModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.mvp.MvpView;
import com.talvetro.view.UserHistoryView;

import java.util.List;

public class UserHistoryPresenter extends BasePresenter{
    private UserHistoryView view4;

    @Override
    public void attachView(MvpView view) {
        // The cast throws ClassCastException unless the view is a UserHistoryView.
        setView((UserHistoryView) view);
    }

    @Override
    public MvpView getView() {
        return getView4();
    }

    public void setView(UserHistoryView view) {
        this.view4 = view;
    }

    @Override
    public void detachView() {
        // Once this is null, every guarded call in the callbacks is skipped.
        this.view4 = null;
    }

    @Override
    public boolean isViewAttached() {
        return view4 != null;
    }

    public UserHistoryView getView4() {
        return view4;
    }

    public void loadUserHistory(String userId, final String pageIndex){
        if(isViewAttached()) {
            getView4().showLoading();
            ModelFactory.createModel("com.talvetro.model.UserHistoryModel")
                    .params(userId, pageIndex)
                    .execute(new RequestCallback2<List<UserHistoryModel>>() {

                @Override
                public void onSuccess(List<UserHistoryModel> model) {
                    if(isViewAttached()) {
                        // Every page goes to showData, so the view itself must decide whether to
                        // replace or append rows.
                        getView4().showData(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        getView4().showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        getView4().showErrorMessage();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        getView4().hideLoading();
                    }
                }
            });
        }
    }
}
