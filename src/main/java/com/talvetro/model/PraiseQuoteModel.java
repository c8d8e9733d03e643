/*
 * Sends a praise request built from two parameters and forwards the server's list of strings to
 * the callback. execute reads mParams[0] and mParams[1] in that order, calls praiseQuote, and
 * passes the result list to onSuccess. On any failure onError receives an empty string, so callers
 * cannot tell one failure from another by message. Neither path calls onFinish.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import java.util.List;

public class PraiseQuoteModel extends BaseModel<List<String>>{
    @Override
    public void execute(RequestCallback2<List<String>> dataCallback) {
        String param = mParams[0];
        String param1 = mParams[1];
        ApiClient.getInstance().getApiService().praiseQuote(param,param1)
        .compose(ResultTransformers.resultTransformer())
        .compose(SchedulerProvider.getInstance().schedulersTransformer())
              .subscribe(result -> {
                  Logger.log("success");
                  if(dataCallback!=null){
                      dataCallback.onSuccess(result);
                  }
              },throwable -> {
                  Logger.log("throwable");
                  if(dataCallback!=null){
                      dataCallback.onError("");
                  }
              });

    }
}
