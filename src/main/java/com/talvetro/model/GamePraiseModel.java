/*
 * Sends a praise request for one game and reports the resulting praise state as a string through
 * RequestCallback2. mParams[0] is the game id and mParams[1] the option, both passed unchanged to
 * praiseGame.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

public class GamePraiseModel extends BaseModel<String> {
    @Override
    public void execute(final RequestCallback2<String> dataCallback) {
        String gameId = this.mParams[0];
        String option = this.mParams[1];

        // The reported state is derived from the option sent, not from the response. Option "0"
        // reports "1", while "1" or any other value reports "0". On failure the callback gets
        // onStart and onFinish only.
        ApiClient.getInstance()
                .getApiService().praiseGame(gameId,option)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe( (obj) ->{
                    // reports the toggled praise state
                    dataCallback.onSuccess("0".equals(this.mParams[1])? "1" : "0");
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
