/*
 * Sends the values named dataType, isGood, text and sessionId, taken from mParams in that order,
 * to the API and tells the callback only whether the call succeeded. The parsed UnityModelJxb is
 * logged but not forwarded: success always delivers the literal string "success". A failure
 * delivers the ApiException's error message.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

public class UnityModelJxb extends  BaseModel<String> {

    /**
     * execute never reads this field. Within this class it is reached only through its getter and
     * setter.
     */
    private String timestamp;

    public UnityModelJxb() {
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void execute(RequestCallback2 dataCallback) {
        // mParams needs at least four entries. Fewer throw an ArrayIndexOutOfBoundsException
        // before the request is built.
        String dataType = mParams[0];
        String isGood = mParams[1];
        String text = mParams[2];
        String sessionId = mParams[3];


        ApiClient.getInstance().getApiService()
                .getGameDedult(dataType,isGood,text,sessionId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<UnityModelJxb>() {
                    @Override
                    public void accept(UnityModelJxb model) throws Exception {
                        Logger.d(model.toString());
                        if(dataCallback!=null) {
                            dataCallback.onSuccess("success");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // With a null callback, both outcomes are silently dropped.
                        if (dataCallback != null) {
                            ApiException e = (ApiException) throwable;
                            dataCallback.onError(((ApiException) throwable).getErrorMessage());
                        }
                    }
                });
    }
}
