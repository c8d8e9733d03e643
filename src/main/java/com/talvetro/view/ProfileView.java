/*
 * Receives three separate results, user info, daily sign configuration and asset info, each
 * through its own method, and one shared failure message callback.
 */
package com.talvetro.view;

import com.talvetro.model.DailySignConfigModel;
import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.UserAssetInfoModel;
import com.talvetro.mvp.MvpView;

public interface ProfileView extends MvpView {
    void showFailureMessage(String errMsg);

    void showUserInfo(ProfileUserInfoModel userInfo);

    void showSignConfig(DailySignConfigModel dailySignConfigModel);

    void showAssetInfo(UserAssetInfoModel data);
}
