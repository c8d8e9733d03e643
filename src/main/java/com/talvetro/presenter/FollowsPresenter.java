/*
 * Loads the follow list for a user id and pushes either the list or the error message to the
 * attached FollowsView. The view is checked before the request and again in each callback, since
 * it may detach while the request runs.
 */
package com.talvetro.presenter;

import com.talvetro.model.FollowsModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.FollowsView;

import java.util.List;

public class FollowsPresenter extends BasePresenter<FollowsView> {
  public void loadFollows(String uid) {
    if (isViewAttached()) {
      ModelFactory.createModel("com.talvetro.model.FollowsModel").params(uid).execute(new RequestCallback2<List<FollowsModel>>() {
        @Override public void onSuccess(List<FollowsModel> followList) {
          if (isViewAttached()) {
            view.showData(followList);
          }
        }

        @Override public void onError(String msg) {
          if (isViewAttached()) {
            view.showFailureMessage(msg);
          }
        }

        @Override public void onStart() {
        }

        @Override public void onFinish() {
        }
      });
    }
  }
}
