/*
 * Receives a FansModel list to show, or a failure message.
 */
package com.talvetro.view;

import com.talvetro.model.FansModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface FansView extends MvpView {
    void showData(List<FansModel> data);
    void showFailureMessage(String errMsg);
}
