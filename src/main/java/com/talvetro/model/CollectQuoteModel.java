/*
 * Sends a collect request for a quote on behalf of a user. The user id comes from mParams[0] and
 * the quote id from mParams[1], so params() must supply both in that order.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import java.util.List;

public class CollectQuoteModel extends BaseModel<String> {

    /**
     * 收藏金句
     */
    @Override
    public void execute(final RequestCallback2<String> dataCallback) {
        String userId = mParams[0];
        String quoteId = mParams[1];
        ApiClient.getInstance()
                .getApiService()
                .collectQuote(userId, quoteId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe((List<String> strings) -> {
                            // The list of strings in the response is not read; success is reported
                            // with an empty string.
                            Logger.log("success");
                            if(dataCallback != null){
                                dataCallback.onSuccess("");
                            }
                        },
                        (Throwable throwable) -> {
                            // The throwable is discarded, so onError always receives an empty
                            // string whatever the cause.
                            Logger.log("error");
                            if(dataCallback != null){
                                dataCallback.onError("");
                            }
                        });
    }
}
