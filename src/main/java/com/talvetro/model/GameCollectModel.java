/*
 * Sends a collect request with collectGame(token, gameId), both taken from mParams in that order,
 * and reports a "0" or "1" string back. The emitted result is only logged; the value passed to
 * onSuccess is computed from mParams and is followed by onFinish. On failure the error is logged
 * and the callback gets onStart then onFinish, without onError.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

public class GameCollectModel extends BaseModel<String> {

    @Override
    public void execute(RequestCallback2<String> dataCallback) {
        // mParams must hold at least two entries, because fewer throws
        // ArrayIndexOutOfBoundsException before the request is made.
        String token = mParams[0];
        String gameId = mParams[1];
        ApiClient.getInstance()
                .getApiService()
                .collectGame(token,gameId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(result->{
                            Logger.log(result.toString());
                            // report the toggled collect state
                            dataCallback.onSuccess("0".equals(mParams[1]) ? "1" :"0");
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
