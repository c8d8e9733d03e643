/*
 * Sends a praise request for a game topic built from three parameters. execute reads mParams[0..2]
 * and calls praiseGameTopic. On success it ignores the server's result and calls onSuccess with
 * mParams[0], then onFinish. A failure logs an ApiException's code and message, prints the stack
 * trace, and calls onStart then onFinish. dataCallback is used without a null check.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

public class  PraiseTopicModel extends BaseModel<String> {
    @Override
    public void execute(RequestCallback2<String> dataCallback) {
        String param = mParams[0];
        String param1 = mParams[1];
        String type = mParams[2];
        ApiClient.getInstance().getApiService().praiseGameTopic(param, param1, type)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(result -> {
                    // mParams is read again when the response arrives, so the value delivered is
                    // whatever index 0 holds at that moment.
                    dataCallback.onSuccess(mParams[0]);
                    dataCallback.onFinish();
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        Logger.log(((ApiException) throwable).getCode() + ((ApiException) throwable).getErrorMessage());
                    }
                    throwable.printStackTrace();
                    dataCallback.onStart();
                    dataCallback.onFinish();
                });
    }
}
