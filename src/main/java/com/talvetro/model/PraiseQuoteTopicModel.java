/*
 * Sends a praise request for a quote topic built from three parameters and forwards the returned
 * list of strings. execute reads mParams[0], mParams[1] and a type from mParams[2], calls
 * praiseQuoteTopic, and on success calls onSuccess and then onFinish, both skipped when the
 * callback is null.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import java.util.List;

public class PraiseQuoteTopicModel extends BaseModel<List<String>> {
    @Override
    public void execute(RequestCallback2<List<String>> dataCallback) {
        String param = mParams[0];
        String param1 = mParams[1];
        String type = mParams[2];
        ApiClient.getInstance().getApiService().praiseQuoteTopic(param, param1, type)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(result -> {
                    Logger.log("success");
                    if (dataCallback != null) {
                        dataCallback.onSuccess(result);
                        dataCallback.onFinish();
                    }
                }, throwable -> {
                    // Code and message are logged only for an ApiException, and every failure then
                    // prints its stack trace. The callback then receives onStart followed by
                    // onFinish and no onError, so a failed call reaches the caller only as that
                    // pair with no data.
                    if (throwable instanceof ApiException) {
                        Logger.log(((ApiException) throwable).getCode() + ((ApiException) throwable).getErrorMessage());
                    }
                    throwable.printStackTrace();
                    if (dataCallback != null) {
                        dataCallback.onStart();
                        dataCallback.onFinish();
                    }
                });
    }
}
