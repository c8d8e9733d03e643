/*
 * Fetches a system news list for a NewsSysView and hands the reply or error text back to it. The
 * reply is one NewsSysListModel object rather than a java.util.List, and the view receives it
 * whole through showData. The request runs only while a view is attached, and each callback checks
 * attachment again. No loading state is shown before the request starts, though onFinish hides it.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.NewsSysListModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.NewsSysView;

public class NewsSysPresenter extends BasePresenter<NewsSysView> {

    /**
     * params receives the one string as is; a null value is passed on unchecked.
     */
    public void loadNewsSysList(String params){
        if (isViewAttached()) {
            Logger.debug("getData");
            ModelFactory.createModel("com.talvetro.model.NewsSysListModel")
                    .params(params)
                    .execute(new RequestCallback2<NewsSysListModel>() {
                        @Override
                        public void onSuccess(NewsSysListModel newsSysListModels) {
                            if (isViewAttached()) {
                                view.showData(newsSysListModels);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()) {
                                view.showFailureMessage(error);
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
