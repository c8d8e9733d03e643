/*
 * Receives the FollowsModel list to show, or a failure message.
 */
package com.talvetro.view;

import com.talvetro.model.FollowsModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface FollowsView extends MvpView{
    void showFailureMessage(String errMsg);

    void showData(List<FollowsModel> followsList);
}
