/*
 * Sends a report against a comment on a quote topic and signals completion through the callback.
 * execute reads topicId, commentId, userId, content and type from mParams and calls
 * reportQuoteComment. On success the callback gets onSuccess with the topicId, then onFinish. On
 * error it gets onFailure, then onFinish.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ReportQuoteCommentMode extends BaseModel<String>   {
    @Override
    public void execute(final RequestCallback2<String> dataCallback) {
        // Five params are required in this order; a shorter mParams throws
        // ArrayIndexOutOfBoundsException before the request.
        String topicId = mParams[0];
        String commentId = mParams[1];
        String userId = mParams[2];
        String content = mParams[3];
        String type = mParams[4];
        ApiClient.getInstance().getApiService()
                .reportQuoteComment(topicId, commentId, userId, content, type)
                .compose(ResultTransformers.<List<String>>resultTransformer())
                .compose(SchedulerProvider.getInstance().<List<String>>schedulersTransformer())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> s) throws Exception {
                        // Passes topicId from mParams[0] rather than the List<String> response
                        // body, which is ignored.
                        dataCallback.onSuccess(mParams[0]);
                        dataCallback.onFinish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        dataCallback.onFailure();
                        dataCallback.onFinish();
                    }
                });
    }
}
