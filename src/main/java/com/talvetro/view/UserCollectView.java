/*
 * Implemented by CollectionFragment, whose showData uses its loadType to append or replace rows.
 */
package com.talvetro.view;

import com.talvetro.model.UserCollectModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface UserCollectView extends MvpView {

    void showFailureMessage(String errMsg);

    void showErrorMessage();

    void showData(List<UserCollectModel> data);

}
