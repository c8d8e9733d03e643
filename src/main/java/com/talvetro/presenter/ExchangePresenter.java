/*
 * Fetches the exchange configuration list for an ExchangeConfigView, passing the caller's varargs
 * to the model as they are. It relies on BasePresenter's view field and isViewAttached, checked
 * once before the request and again in each callback, so a view detached during the request gets
 * no calls. A success hands the whole list to showData, an error hands its message to
 * showFailureMessage, and onFinish hides the loader.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.ExchangeConfigModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.ExchangeConfigView;

import java.util.List;

public class ExchangePresenter extends BasePresenter<ExchangeConfigView> {

    /**
     * Calling this with no arguments passes an empty array to params.
     */
    public void loadExchangeConfig(String... params) {
        if(isViewAttached()) {
            Logger.debug("getData");
            ModelFactory.createModel("com.talvetro.model.ExchangeConfigModel")
                    .params(params)
                    .execute(new RequestCallback2<List<ExchangeConfigModel>>() {

                @Override
                public void onSuccess(List<ExchangeConfigModel> model) {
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
