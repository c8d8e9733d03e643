/*
 * Receives a FriendModel list to show, or a failure message.
 */
package com.talvetro.view;

import com.talvetro.model.FriendModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface FriendView extends MvpView {
    void showData(List<FriendModel> data);

    void showFailureMessage(String errMsg);
}
