/*
 * Receives a NewsMessageModel list to show, or a failure message.
 */
package com.talvetro.view;

import com.talvetro.model.NewsMessageModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface NewsMessageView extends MvpView {
    void showFailureMessage(String errMsg);

    void showData(List<NewsMessageModel> newsMessageList);
}
