/*
 * Fetches a list of game collection entries through the model factory and passes the result to the
 * attached view. The request is sent only if a view is attached when the method is called. Each
 * callback checks isViewAttached again, because the response arrives asynchronously and the view
 * may have detached by then. The loading indicator is hidden only in onFinish, and this presenter
 * never shows it itself.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.GameCollectionModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.GameCollectionView;

import java.util.List;

public class GameCollectionPresenter extends BasePresenter<GameCollectionView> {
public void getGameCollection(String... params) {
    if (isViewAttached()) {
        Logger.debug("getData");
        // The model is chosen by this class-name string rather than a class reference, so renaming
        // or moving the model class will not update it; params are forwarded unchanged.
        ModelFactory.createModel("com.talvetro.model.GameCollectionModel").params(params).execute(new RequestCallback2<List<GameCollectionModel>>() {
            @Override
            public void onSuccess(List<GameCollectionModel> response) {
                if (isViewAttached()) {
                    view.showData(response);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()) {
                    view.showFailureMessage(error);
                }
            }

            @Override
            public void onStart() {
                if (isViewAttached()) {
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
