/*
 * Sends a reward for one game and, on success, echoes the reward id back through RequestCallback2,
 * followed by onFinish. A failure is logged and answered with onStart and onFinish, without
 * onError.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

public class GameRewardModel extends BaseModel<String> {
    @Override
    public void execute(final RequestCallback2<String> dataCallback) {
        String gameId = this.mParams[0];
        String rewardId = this.mParams[1];
        String rewardNum = this.mParams[2];
        // mParams holds gameId, rewardId, rewardNum in that order, but rewardGame takes gameId,
        // rewardNum, rewardId. For example, params {"7", "3", "10"} send reward number "10" and
        // reward id "3".
        ApiClient.getInstance()
                .getApiService()
                .rewardGame(gameId,rewardNum,rewardId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe( (obj) ->{
                    // mParams[1] is the reward id, so success reports which reward was sent rather
                    // than any value from the response.
                    dataCallback.onSuccess(this.mParams[1]);
                    dataCallback.onFinish();

                }, (throwable) ->{
                    if(throwable instanceof ApiException)
                        Logger.debug(((ApiException) throwable).getCode()+ ((ApiException) throwable).getErrorMessage());
                    throwable.printStackTrace();

                    dataCallback.onStart();
                    dataCallback.onFinish();
                });
    }
}
