/*
 * Receives a QuoteCommentsModle list together with a type string, and a bare commentSuccess
 * signal.
 */
package com.talvetro.view;

import com.talvetro.model.QuoteCommentsModle;
import com.talvetro.mvp.MvpView;

import java.util.List;

public interface QuoteCommentsView extends MvpView {
    void showData(List<QuoteCommentsModle> data, String type);

    void commentSuccess();
}
