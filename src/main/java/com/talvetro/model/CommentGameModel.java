/*
 * Posts a comment on a game topic for a user, taking the user id from mParams[0] and the topic id
 * from mParams[1].
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import java.util.List;

public class CommentGameModel extends BaseModel<String>{


    /**
     *评论 游戏
     */
    @Override
    public void execute(final RequestCallback2<String> dataCallback) {
        String userId = mParams[0];
        String game_topic_ID = mParams[1];
        ApiClient.getInstance()
                .getApiService()
                .commentGame(userId,game_topic_ID)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe((List<String> strings) -> {
                            // mParams is read when the response arrives, not when the request was
                            // sent, so calling params() in between changes the value passed to
                            // onSuccess. The response list itself is ignored, and neither branch
                            // checks the callback for null.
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
