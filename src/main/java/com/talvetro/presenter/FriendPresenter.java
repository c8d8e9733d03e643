package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.FriendModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.FriendView;

import java.util.List;

/**
 * Loads the friend list of one user for a FriendView, sending the user id as the only parameter of
 * the FriendModel request. BasePresenter's inherited view field and isViewAttached gate the
 * request and every callback, so a screen detached before the reply gets no calls. The list goes
 * to showData, error text goes to showFailureMessage, and onFinish hides the loader.
 */
public class FriendPresenter extends BasePresenter<FriendView> {

    public void loadFriends(String userId) {
        if(isViewAttached()) {
            Logger.debug("getData");
            ModelFactory.createModel("com.talvetro.model.FriendModel")
                    .params(userId)
                    .execute(new RequestCallback2<List<FriendModel>>() {

                @Override
                public void onSuccess(List<FriendModel> model) {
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
