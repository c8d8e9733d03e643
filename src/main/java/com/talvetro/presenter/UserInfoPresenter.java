/*
 * Backs the profile screen with three independent requests, for asset info, profile user info and
 * the daily sign config. Each is sent only while a view is attached and is routed to its own view
 * method. They share no presenter state, so they can be called in any order or together. Every
 * callback checks attachment again before touching the view. Loading is hidden only in onFinish,
 * and none of them calls showLoading.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.DailySignConfigModel;
import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.UserAssetInfoModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.ProfileView;

public class UserInfoPresenter extends BasePresenter<ProfileView> {

    /**
     * Asset info goes to showAssetInfo, and errors go to showFailureMessage.
     */
    public void getUserAsset(String... params) {
        if (isViewAttached()) {
            Logger.debug("getData");
            ModelFactory.createModel("com.talvetro.model.UserAssetInfoModel").params(params).execute(new RequestCallback2<UserAssetInfoModel>() {
                @Override
                public void onSuccess(UserAssetInfoModel response) {
                    if (isViewAttached()) {
                        view.showAssetInfo(response);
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


    /**
     * Unlike the other two requests here, a failure is ignored; the view only gets hideLoading
     * from onFinish.
     */
    public void getProfileInfo(String... params) {
        if (isViewAttached()) {
            Logger.debug("getData");
            ModelFactory.createModel("com.talvetro.model.ProfileUserInfoModel").params(params).execute(new RequestCallback2<ProfileUserInfoModel>() {
                @Override
                public void onSuccess(ProfileUserInfoModel response) {
                    if (isViewAttached()) {
                        // Profile data goes to showUserInfo rather than a generic showData.
                        view.showUserInfo(response);
                    }
                }

                @Override
                public void onError(String error) {
                    if (isViewAttached()) {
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

    /**
     * Loads the daily sign configuration into showSignConfig, and failures go to
     * showFailureMessage.
     */
    public void getSignList(String... params) {
        if (isViewAttached()) {
            Logger.debug("getSignList");
            ModelFactory.createModel("com.talvetro.model.DailySignConfigModel").params(params).execute(new RequestCallback2<DailySignConfigModel>() {
                @Override
                public void onSuccess(DailySignConfigModel response) {
                    if (isViewAttached()) {
                        view.showSignConfig(response);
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
                        // onFinish hides loading, as in the other two requests.
                        view.hideLoading();
                    }
                }
            });
        }
    }
}
