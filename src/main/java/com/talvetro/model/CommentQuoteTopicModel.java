/*
 * Posts comment text under a quote topic, sending six positional values from mParams: user id, id,
 * comment content, promoted, replyTo and quote id.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import java.util.List;

public class CommentQuoteTopicModel  extends BaseModel<String>{

    /**
     * 评论 金句 topic 的接口
     */


    @Override
    public void execute(final RequestCallback2<String> dataCallback) {
        // params() needs all six values in this order; fewer throws ArrayIndexOutOfBoundsException
        // before the request starts.
        String userId = mParams[0];
        String id = mParams[1];
        String commentContent = mParams[2];
        String promoted = mParams[3];
        String replyTo = mParams[4];
        String quoteId = mParams[5];
        ApiClient.getInstance()
                .getApiService()
                .commentQuoteTopic(userId,id,commentContent,promoted,replyTo,quoteId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe((List<String> commentQuoteModel) -> {
                            Logger.log("success");
                            if(dataCallback != null){
                                dataCallback.onSuccess("success");
                            }
                        },
                        (Throwable throwable)->{
                            Logger.log("error");
                            // The failure branch calls onError with the fixed text "error" and has
                            // no null check, so the callback must be non-null whenever the request
                            // can fail.
                            dataCallback.onError("error");
                        });
    }
}
