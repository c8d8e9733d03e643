/*
 * Loads a list of user history entries into the profile history view. The request is sent only
 * when a view is attached. Each callback checks attachment again, because the response arrives
 * asynchronously. Success goes to showData and failure to showFailureMessage. Loading is hidden
 * only in onFinish, and this presenter never calls showLoading.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.ProfileUserHistoryModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.ProfileHistoryView;

import java.util.List;

public class UserHistoryPresenter2 extends BasePresenter<ProfileHistoryView> {

    public void getUserHistory(String... params) {
        if (isViewAttached()) {
            Logger.debug("getData");
            // The caller's params are forwarded unchanged to the model chosen by this class-name
            // string.
            ModelFactory.createModel("com.talvetro.model.ProfileUserHistoryModel").params(params).execute(new RequestCallback2<List<ProfileUserHistoryModel>>() {
                @Override
                public void onSuccess(List<ProfileUserHistoryModel> response) {
                    if (isViewAttached()) {
                        view.showData(response);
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
