/*
 * Supplies a HomeQuoteView with a list of quotes and a share request, both built through
 * ModelFactory with callbacks that act only while a view is attached. loadQuoteList takes any
 * number of parameters and passes them on as an array, while loadShareGame takes exactly three in
 * a fixed order. Both show the loading state before the request and hide it in onFinish.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.HomeQuoteListModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.HomeQuoteView;

import java.util.List;

public class QuotePresenter extends BasePresenter<HomeQuoteView> {

    /**
     * The debug log runs before the attachment check, so it is written even when no view is
     * attached and no request is made.
     */
    public void loadQuoteList(String... params){
        Logger.debug("getData");
        if (isViewAttached()) {
            view.showLoading();
            ModelFactory.createModel("com.talvetro.model.HomeQuoteListModel")
                    .params(params)
                    .execute(new RequestCallback2<List<HomeQuoteListModel>>() {
                        @Override
                        public void onSuccess(List<HomeQuoteListModel> quoteListModels) {
                            // On success the loading state is hidden right after the data is
                            // shown. If onFinish also runs, hideLoading is reached a second time
                            // on this path.
                            if (isViewAttached()) {
                                view.showData(quoteListModels);
                                view.hideLoading();
                            }
                        }

                        // The error text is not passed to the view here; the view only leaves the
                        // loading state.
                        @Override
                        public void onError(String error) {
                            if (isViewAttached()) {
                                view.hideLoading();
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
     * Same ShareGameModel request as in SharePresenter, but here the reply goes to showShareGame
     * on this view type.
     */
    public void loadShareGame(String firstParams, String secondParams, String thirdParams){
        if (isViewAttached()){
            view.showLoading();
            ModelFactory.createModel("com.talvetro.model.ShareGameModel")
                    .params(firstParams,secondParams,thirdParams)
                    .execute(new RequestCallback2<ShareGameModel>() {
                        @Override
                        public void onSuccess(ShareGameModel responese) {
                            if (isViewAttached()){
                                view.showShareGame(responese);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){
                                view.showFailureMessage(error);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view.hideLoading();
                            }
                        }
                    });
        }

    }
}
