/*
 * Loads the comments for a quote and posts new ones, routing model results to the attached
 * QuoteCommentsView. Each request shows loading first; hideLoading runs in onFinish and also on
 * success. Every callback rechecks isViewAttached, because the view may detach before the request
 * returns.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.common.ToastHelper;
import com.talvetro.model.QuoteCommentsModle;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.view.QuoteCommentsView;
import com.talvetro.viewmodel.R;

import java.util.List;

public class QuoteCommentPresenter extends BasePresenter<QuoteCommentsView> {

  /**
   * id is passed whole as the model params, and it needs at least two entries because onSuccess
   * hands id[1] to the view.
   */
  public void loadQuoteComments(final String... id) {
    if (isViewAttached()) {
      view.showLoading();
      ModelFactory.createModel("com.talvetro.model.QuoteCommentsModle").params(id).execute(
          new RequestCallback2<List<QuoteCommentsModle>>() {

            @Override public void onSuccess(List<QuoteCommentsModle> quoteCommentses) {
              if (isViewAttached()) {
                // The second id is passed along with the list so the view knows which entry the
                // comments belong to.
                view.showData(quoteCommentses, id[1]);
                view.hideLoading();
              }
            }

            @Override public void onError(String message) {
              if (isViewAttached()) {
                Logger.log(message);
                view.showErr();
              }
            }

            @Override public void onStart() {
              if (isViewAttached()) {
                view.showErr();
              }
            }

            @Override public void onFinish() {
              if (isViewAttached()) {
                view.hideLoading();
              }
            }
          });
    }
  }

  /**
   * params is forwarded unchanged to the comment model.
   */
  public void postComment(final String... params) {
    if (isViewAttached()) {
      view.showLoading();
      ModelFactory.createModel("com.talvetro.model.CommentQuoteModel").params(params).execute(new RequestCallback2() {
        public void handleSuccess(String data) {
          if (isViewAttached()) {
            view.commentSuccess();
            view.hideLoading();
          }
        }

        @Override
        public void onSuccess(Object result) {
          // The untyped result is cast to String, so the comment model must deliver a String or
          // the cast throws.
          handleSuccess((String) result);
        }

        @Override public void onError(String message) {
          if (isViewAttached()) {
          }
        }

        @Override public void onStart() {
          if (isViewAttached()) {
            ToastHelper.showShort(R.string.api_error_msg);
          }
        }

        @Override public void onFinish() {
          if (isViewAttached()) {
            view.hideLoading();
          }
        }
      });
    }
  }
}
