/*
 * Fetches one feedback detail as a single FeedbackDetailModel for a FeedbackDetailView, passing
 * the caller's varargs to params as they are. The inherited view field is checked with
 * isViewAttached before the request and again in every callback, so a detached view gets nothing.
 * The model goes to showData, an error message goes to showFailureMessage, and onFinish hides the
 * loader.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.FeedbackDetailModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.FeedbackDetailView;

public class FeedbackDetailPresenter extends BasePresenter<FeedbackDetailView> {

    public void loadFeedbackDetail(String... params) {
        if(isViewAttached()) {
            Logger.debug("getData");

            ModelFactory.createModel("com.talvetro.model.FeedbackDetailModel")
                    .params(params)
                    .execute(new RequestCallback2<FeedbackDetailModel>() {

                @Override
                public void onSuccess(FeedbackDetailModel model) {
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
