/*
 * Loads the fans of one user for a FansView. The user id is the only parameter sent with the
 * FansModel request. BasePresenter's inherited view and isViewAttached gate both the request and
 * each callback, so results are dropped if the view goes away. The list goes to showData, error
 * text goes to showFailureMessage, and onFinish hides the loader.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.FansModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.FansView;

import java.util.List;

public class FansPresenter extends BasePresenter<FansView> {

    public void loadFans(String userId) {
        if(isViewAttached()) {
            Logger.debug("getData");
            ModelFactory.createModel("com.talvetro.model.FansModel")
                    .params(userId)
                    .execute(new RequestCallback2<List<FansModel>>() {

                @Override
                public void onSuccess(List<FansModel> model) {
                    if(isViewAttached()) {
                        view.showData(model);
                    }
                }

                @Override
                public void onError(String message) {
                    if(isViewAttached()) {
                        view.showFailureMessage(message);
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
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
