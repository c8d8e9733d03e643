/*
 * Runs game search, hot-search and praise requests for a SearchView2. It extends the raw
 * BasePresenter and keeps its own view2 field, overriding attach, detach, getView and
 * isViewAttached so that every view check uses view2 and not the base class view. Each request
 * shows loading first; each callback then checks that the view is still attached before showing
 * data or a failure message, or hiding loading.
 */
package com.talvetro.presenter;

import com.talvetro.model.HotSearchModel;
import com.talvetro.model.SearchModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.mvp.MvpView;
import com.talvetro.view.SearchView2;

import java.util.List;

public class SearchPresenter extends BasePresenter {
  /**
   * The only view reference this class reads; it is set by attachView or setView and cleared by
   * detachView.
   */
  private SearchView2 view2;

  @Override public void attachView(MvpView mvpView) {
    // The cast makes attaching any MvpView that is not a SearchView2 throw ClassCastException.
    setView((SearchView2) mvpView);
  }

  @Override public MvpView getView() {
    // Returns view2, so callers of the base getView see the same view this presenter uses.
    return getView2();
  }

  public void setView(SearchView2 view2) {
    this.view2 = view2;
  }

  @Override
  public void detachView() {
    // Only view2 is cleared; the base detachView is not called.
    view2 = null;
  }

  @Override
  public boolean isViewAttached() {
    return view2 != null;
  }

  public SearchView2 getView2() {
    return view2;
  }

  /**
   * The three arguments reach the model in this order: request URL, access token, keyword.
   */
  public void searchGames(final String resquestUrl, final String accessToken,
      String keyword) {
    if (isViewAttached()) {
      view2.showLoading();
      // The search results arrive as a typed list and go to showData; hot-search results go to
      // showHotData.
      ModelFactory.createModel("com.talvetro.model.SearchModel")
          .params(resquestUrl, accessToken, keyword)
          .execute(new RequestCallback2<List<SearchModel>>() {
            @Override
            public void onSuccess(List<SearchModel> searchModelList) {
              if (isViewAttached()) {
                view2.showData(searchModelList);
              }
            }

            @Override
            public void onError(String msg) {
              if (isViewAttached()) {
                view2.showFailureMessage(msg);
              }
            }

            @Override
            public void onStart() {
              if (isViewAttached()) {
                view2.showErrorMessage();
              }
            }

            @Override
            public void onFinish() {
              if (isViewAttached()) {
                view2.hideLoading();
              }
            }
          });
    }
  }

  /**
   * Same flow as searchGames, but without a keyword; the model receives only the URL and the
   * token.
   */
  public void loadHotSearch(String resquestUrl, String accessToken) {
    if (isViewAttached()) {
      view2.showLoading();
      ModelFactory.createModel("com.talvetro.model.HotSearchModel")
          .params(resquestUrl, accessToken)
          .execute(new RequestCallback2<List<HotSearchModel>>() {
            @Override public void onSuccess(List<HotSearchModel> hotSearchModelList) {
              if (isViewAttached()) {
                view2.showHotData(hotSearchModelList);
              }
            }

            @Override public void onError(String msg) {
              if (isViewAttached()) {
                view2.showFailureMessage(msg);
              }
            }

            @Override public void onStart() {
              if (isViewAttached()) {
                view2.showErrorMessage();
              }
            }

            @Override public void onFinish() {
              if (isViewAttached()) {
                view2.hideLoading();
              }
            }
          });
    }
  }

  /**
   * Praise sends only the URL and token; the result is passed to gamePraise rather than shown as a
   * list.
   */
  public void praiseGame(String resquestUrl, String accessToken) {
    if (isViewAttached()) {
      view2.showLoading();
      ModelFactory.createModel("com.talvetro.model.GamePraiseModel")
          .params(resquestUrl, accessToken)
          .execute(new RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
              // The untyped result is cast to String, so the praise model must deliver a String.
              handleSuccess((String) result);
            }

            public void handleSuccess(String result) {
              if (isViewAttached()) {
                view2.gamePraise(result);
              }
            }

            @Override
            public void onError(String msg) {
              if (isViewAttached()) {
                view2.showFailureMessage(msg);
              }
            }

            @Override
            public void onStart() {
              if (isViewAttached()) {
                view2.showErrorMessage();
              }
            }

            @Override
            public void onFinish() {
              if (isViewAttached()) {
                view2.hideLoading();
              }
            }
          });
    }
  }
}
