/*
 * Runs a feedback request for a MyFeedbackView and routes the outcome back to it. loadFeedback
 * starts only when a view is attached: it shows the loading state and hands the varargs straight
 * to the model builder. Each callback re-checks attachment before touching the view, because
 * detachView may run before a callback arrives. onFinish hides the loading state that loadFeedback
 * showed.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.MyFeedbackModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.MyFeedbackView;

import java.util.List;

public class FeedbackPresenter2 extends BasePresenter<MyFeedbackView> {

    /**
     * params is passed on as given. Calling with no arguments yields an empty array, and this
     * class does no checking of count or content.
     */
    public void loadFeedback(String... params){
        if (isViewAttached()) {
            Logger.debug("getData");
            view.showLoading();
            // The model is named by its full class name as a string, so the compiler will not
            // catch a rename or move of that class.
            ModelFactory.createModel("com.talvetro.model.MyFeedbackModel")
                    .params(params)
                    .execute(new RequestCallback2<List<MyFeedbackModel>>() {
                        @Override
                        public void onSuccess(List<MyFeedbackModel> feedbackModels) {
                            if (isViewAttached()) {
                                view.showData(feedbackModels);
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

}
