/*
 * Loads a list of news messages for a NewsMessageView and passes the result or the error text back
 * to it. The request starts only when a view is attached, and each callback checks attachment
 * again before calling the view. Unlike most presenters here, it does not call showLoading before
 * the request, while onFinish still calls hideLoading.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.NewsMessageModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.NewsMessageView;

import java.util.List;

public class NewsMessagePresenter extends BasePresenter<NewsMessageView> {

    /**
     * The single parameter becomes the request's only argument, and a null value is passed on
     * unchecked. The list reply reaches the view through showData.
     */
    public void loadNewsMessages(String params){
        if (isViewAttached()) {
            Logger.debug("getData");
            ModelFactory.createModel("com.talvetro.model.NewsMessageModel")
                    .params(params)
                    .execute(new RequestCallback2<List<NewsMessageModel>>() {
                        @Override
                        public void onSuccess(List<NewsMessageModel> newsMessageModels) {
                            if (isViewAttached()) {
                                view.showData(newsMessageModels);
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
