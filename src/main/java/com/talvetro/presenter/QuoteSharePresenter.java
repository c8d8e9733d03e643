/*
 * Runs two independent requests for the quote collection view. getQuoteCollection loads a list of
 * quote collection entries into showData. shareGame2 fetches a ShareGameModel for a user, a record
 * and an extra parameter, and passes it to view.shareGame. Each shows loading only when a view is
 * attached at call time. Each callback checks attachment again before touching the view and hides
 * loading on success, error, start and finish.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.QuoteCollectionModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.QuoteCollectionView;

import java.util.List;

public class QuoteSharePresenter extends BasePresenter<QuoteCollectionView> {

    public void getQuoteCollection(String... params) {
        // Logged before the attachment check, so the line appears even when no request is sent.
        Logger.debug("getData");
        if (isViewAttached()) {
        view.showLoading();
        ModelFactory.createModel("com.talvetro.model.QuoteCollectionModel").params(params).execute(new RequestCallback2<List<QuoteCollectionModel>>() {
            @Override
            public void onSuccess(List<QuoteCollectionModel> response) {
                if (isViewAttached()) {
                    // The data is shown before loading is hidden; onFinish hides it again.
                    view.showData(response);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()) {
                    view.showFailureMessage(error);
                    view.hideLoading();
                }

            }

            @Override
            public void onStart() {
                if (isViewAttached()) {
                    view.hideLoading();
                }
            }

            @Override
            public void onFinish() {
                if (isViewAttached()) {
                    view.hideLoading();
                }
            }
        });
    }
}

    public void shareGame2(String userId, String recordId, String extraParam) {
        if (isViewAttached()) {
            view.showLoading();
            // The three strings are passed to the model by position in this order, and the model
            // decides how they are used.
            ModelFactory.createModel("com.talvetro.model.ShareGameModel").params(userId, recordId, extraParam).execute(new RequestCallback2<ShareGameModel>() {
                @Override
                public void onSuccess(ShareGameModel response) {
                    if (isViewAttached()) {
                        view.shareGame(response);
                        view.hideLoading();
                    }
                }

                @Override
                public void onError(String error) {
                    if (isViewAttached()) {
                        // On failure the error message is shown and loading is hidden, with no
                        // share attempted.
                        view.showFailureMessage(error);
                        view.hideLoading();
                    }

                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        view.hideLoading();
                    }
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        view.hideLoading();
                    }
                }
            });
        }
    }
}
