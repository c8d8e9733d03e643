/*
 * Serves a daily sign-in screen with two requests. loadDailySignConfig fetches the sign
 * configuration for display, and dailySign submits a sign-in for one user. Both use the inherited
 * view and isViewAttached from BasePresenter. Results go to separate view methods, so config
 * failures and sign failures reach the screen through different calls. Each callback checks
 * attachment again before touching the view.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.DailySignConfigModel;
import com.talvetro.model.DailySignResultModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.DailySignView;

public class DailySignPresenter extends BasePresenter<DailySignView> {

    /**
     * Shows the loader before the request and passes the varargs array to params as it is.
     */
    public void loadDailySignConfig(String... params) {

        if(isViewAttached()) {
            Logger.debug("getData");
            view.showLoading();

            ModelFactory.createModel("com.talvetro.model.DailySignConfigModel")
                    .params(params)
                    .execute(new RequestCallback2<DailySignConfigModel>() {

                @Override
                public void onSuccess(DailySignConfigModel model) {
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
     * Starts the request even when no view is attached. Each callback then checks attachment
     * itself, so a result arriving after the view is gone is dropped.
     */
    public void dailySign(String userId){
        ModelFactory.createModel("com.talvetro.model.DailySignResultModel")
                .params(userId)
                .execute(new RequestCallback2<DailySignResultModel>() {

            @Override
            public void onSuccess(DailySignResultModel model) {
                if(isViewAttached()) {
                    // Success goes to showSignSuccessData and failure to showSignFailureMessage,
                    // kept apart from the config load's showData and showFailureMessage.
                    view.showSignSuccessData(model);
                }
            }

            @Override
            public void onError(String message) {
                if(isViewAttached()) {
                    view.showSignFailureMessage(message);
                }
            }

            @Override
            public void onStart() {
                if (isViewAttached()) {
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
