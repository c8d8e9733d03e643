/*
 * Receives one ProfileUserInfoModel and has no failure callback.
 */
package com.talvetro.view;

import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.mvp.MvpView;

public interface ProfileUserInfoView extends MvpView {

    void showData(ProfileUserInfoModel data);
}
