/*
 * Loads the commodity list for a CommodityView through the generic BasePresenter, whose inherited
 * view field and isViewAttached guard both the request and each callback. One request goes through
 * ModelFactory. A success logs the list and passes it to showData, an error passes its message to
 * showFailureMessage, and onFinish hides the loader.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.CommodityItemModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.CommodityView;

import java.util.List;

public class CommodityPresenter extends BasePresenter<CommodityView> {

    public void loadCommodities(String... params) {
        if(isViewAttached()) {
            Logger.debug("getData");
            ModelFactory.createModel("com.talvetro.model.CommodityItemModel")
                    .execute(new RequestCallback2<List<CommodityItemModel>>() {

                @Override
                public void onSuccess(List<CommodityItemModel> model) {
                    if(isViewAttached()) {
                        // toString is called on the list, so a null success value would throw here
                        // before showData runs.
                        Logger.debug(model.toString());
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
