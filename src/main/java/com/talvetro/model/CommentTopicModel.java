/*
 * Posts comment text on a game topic using six positional values from mParams: user id, topic id,
 * comment content, promoted, replyTo and quote id. params() must supply all six in that order.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import java.util.List;

public class CommentTopicModel  extends BaseModel<String>{

    /**
     * topic 评论内容
     */
    @Override
    public void execute(final RequestCallback2<String> dataCallback) {
        String userId = mParams[0];
        String topicId = mParams[1];
        String commentContent = mParams[2];
        String promoted = mParams[3];
        String replyTo = mParams[4];
        String quoteId = mParams[5];
        ApiClient.getInstance()
                .getApiService()
                .commentGameTopic(userId,topicId,commentContent,promoted,replyTo,quoteId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe((List<String> strings) -> {
                            // The callback receives mParams[0] as read when the response arrives,
                            // not the response list, followed by onFinish. Failure gives onStart
                            // and then onFinish. Neither branch checks the callback for null.
                            dataCallback.onSuccess(mParams[0]);
                            dataCallback.onFinish();
                        },
                (Throwable throwable) -> {
                    throwable.printStackTrace();
                    dataCallback.onStart();
                    dataCallback.onFinish();
                });

    }
}
