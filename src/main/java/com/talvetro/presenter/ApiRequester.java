/*
 * Funnels API calls through ModelFactory. Each method creates a model from a fully qualified class
 * name string, passes the parameters and runs it with a callback. requestShareGame wraps its
 * RequestCallback2 so that results reach the caller through the smaller ShareCallback interface.
 */
package com.talvetro.presenter;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.ShareGameModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;

/**
 * api的请求要集中处理.
 *
 */
public class ApiRequester {
  public void requestUrl(String url, String params, RequestCallback2 requestCallback2) {
    // url and params are concatenated here only for the log line; the model receives them through
    // separate calls.
    Logger.log("httpRequest:" + url + params);
    ModelFactory.createModel("com.talvetro.model.UnityModel").setRequestUrl(url).params(params).execute(requestCallback2);
  }

  public void requestArray(String[] params, RequestCallback2<String> requestCallback2) {
    ModelFactory.createModel("com.talvetro.model.UnityModelJxb").params(params).execute(requestCallback2);
  }

  public void requestShareGame(final ShareCallback shareCallback, String... params) {
    ModelFactory.createModel("com.talvetro.model.ShareGameModel").params(params).execute(new RequestCallback2<ShareGameModel>() {
      @Override
      public void onSuccess(ShareGameModel shareGameModel) {
        // The result is forwarded as Object, so callers must cast it back to ShareGameModel.
        shareCallback.onSuccess(shareGameModel);
      }
      @Override public void onError(String msg) {
          shareCallback.onFailure(msg);
      }

      @Override public void onStart() {
        shareCallback.onFailure("error");
      }

      @Override public void onFinish() {

      }
    });
  }

  /**
   * Caller-facing callback for requestShareGame, reporting either the model object or a message
   * string.
   */
  public interface ShareCallback {
    void onSuccess(Object data);

    void onFailure(String msg);
  }
}
