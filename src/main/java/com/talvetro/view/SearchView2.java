/*
 * Receives SearchModel and HotSearchModel lists through separate methods, failure and error
 * signals, and a raw string from gamePraise.
 */
package com.talvetro.view;

import com.talvetro.model.HotSearchModel;
import com.talvetro.model.SearchModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface SearchView2 extends MvpView {
    void showFailureMessage(String errMsg);

    void showErrorMessage();

    void showData(List<SearchModel> data);

    void showHotData(List<HotSearchModel> data);

    void gamePraise(String res);
}
