/*
 * Reports that a game was shared and returns the VCDIA and VCKEY strings from the server. execute
 * reads gameId, platform and type from mParams and calls shareGame. On success it passes the
 * parsed instance to onSuccess, then onFinish. On error it logs an ApiException's code and
 * message, skips onFailure for code 1001, and calls onFinish in every case.
 */
package com.talvetro.model;

import com.google.gson.annotations.SerializedName;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import io.reactivex.functions.Consumer;

/**
 * Extends the raw BaseModel, so execute's callback is raw and onSuccess accepts this object with
 * no compile-time type check.
 */
public class ShareGameModel extends BaseModel {

    /**
     * Both values are kept as strings, under the upper-case JSON keys shown.
     */
    @SerializedName(value = "VCDIA") public String VCDIA;
    @SerializedName(value = "VCKEY") public String VCKEY;

    @Override
    public void execute(final RequestCallback2 dataCallback) {
        String gameId = mParams[0];
        String platform = mParams[1];
        String type = mParams[2];
        ApiClient.getInstance().getApiService().shareGame(gameId, platform, type)
                .compose(ResultTransformers.<ShareGameModel>resultTransformer())
                .compose(SchedulerProvider.getInstance().<ShareGameModel>schedulersTransformer())
                .subscribe(new Consumer<ShareGameModel>() {
                               @Override
                               public void accept(ShareGameModel shareGameModel) throws Exception {
                                   Logger.log(shareGameModel.toString());
                                   dataCallback.onSuccess(shareGameModel  );
                                   dataCallback.onFinish();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (throwable instanceof ApiException) {
                                    Logger.log(((ApiException) throwable).getCode() + ((ApiException) throwable).getErrorMessage());
                                }
                                throwable.printStackTrace();
                                // error code 1001 is not reported to the callback as a failure
                                if (!(throwable instanceof ApiException) || ((ApiException) throwable).getCode() != 1001) {
                                    dataCallback.onFailure();

                                }
                                dataCallback.onFinish();
                            }
                        });

    }
}
