package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.FeedbackModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.FeedbackView;

/**
 * Loads a single FeedbackModel for a FeedbackView. It shows the loader before the request and
 * hides it in onFinish. The caller's varargs go to params as they are. The inherited view field
 * from BasePresenter is guarded by isViewAttached both before sending and in every callback, so
 * results arriving after detach are ignored. A success goes to showData and an error message goes
 * to showFailureMessage.
 */
public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    public void loadFeedback(String... params) {

        if(isViewAttached()) {
            Logger.debug("getData");
            view.showLoading();

            ModelFactory.createModel("com.talvetro.model.FeedbackModel")
                    .params(params)
                    .execute(new RequestCallback2<FeedbackModel>() {

                @Override
                public void onSuccess(FeedbackModel model) {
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
