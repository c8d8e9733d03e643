/*
 * Receives either a failure message or a list of CommodityItemModel rows to show.
 */
package com.talvetro.view;

import com.talvetro.model.CommodityItemModel;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface CommodityView extends MvpView {
    void showFailureMessage(String errMsg);

    void showData(List<CommodityItemModel> data);
}
