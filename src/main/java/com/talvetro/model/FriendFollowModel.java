/*
 * Follows a user through followUser(sourceId, token), with both values read from mParams in that
 * order. On success the callback gets the source id back through onSuccess and then onFinish. On
 * failure the error is logged and the callback gets onStart then onFinish, without onError.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

public class FriendFollowModel extends BaseModel<String> {

    @Override
    public void execute(RequestCallback2<String> dataCallback) {
        String sourceId = mParams[0];
        String token = mParams[1];
        ApiClient.getInstance()
                .getApiService()
                .followUser(sourceId,token)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(result->{
                            // The emitted result is ignored: onSuccess receives mParams[0], the id
                            // that was passed in, read again when the request completes.
                            dataCallback.onSuccess(mParams[0]);
                            dataCallback.onFinish();
                        }
                        , throwable -> {
                            if (throwable instanceof ApiException) {
                                Logger.log(((ApiException)throwable).getCode()+((ApiException)throwable).getErrorMessage());
                            }
                            throwable.printStackTrace();
                            dataCallback.onStart();
                            dataCallback.onFinish();
                        });
    }

}
