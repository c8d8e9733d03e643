/*
 * Performs the daily sign-in with signIn(userToken) and carries the two long values, VCKEY and
 * VCDIA, that the response fills. execute takes the token from mParams, subscribes to the
 * transformed request, logs the emitted result and passes it to onSuccess. Failures are reduced to
 * one message string and passed to onError. Callback calls are skipped when dataCallback is null.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

public class DailySignResultModel extends BaseModel<DailySignResultModel> {
    /**
     * These fields are public as well as exposed by getters and setters, so they can be changed
     * without going through the setters.
     */
    public long VCKEY;
    public long VCDIA;

    public long getVCKEY() {
        return VCKEY;
    }

    public void setVCKEY(long VCKEY) {
        this.VCKEY = VCKEY;
    }

    public long getVCDIA() {
        return VCDIA;
    }

    public void setVCDIA(long VCDIA) {
        this.VCDIA = VCDIA;
    }

    /**
     * This is the boxed overload of setVCKEY, and assigning the Long to the long field unboxes it,
     * so passing null throws NullPointerException.
     */
    public void setVCKEY(Long VCKEY) {
        this.VCKEY = VCKEY;
    }

    @Override
    public void execute(RequestCallback2<DailySignResultModel> dataCallback) {
        // mParams must hold at least one entry, because an empty array throws
        // ArrayIndexOutOfBoundsException before any request is made.
        String userToken = mParams[0];
        ApiClient.getInstance()
                .getApiService()
                .signIn(userToken)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<DailySignResultModel>() {
                    @Override
                    public void accept(DailySignResultModel dailySignResultModel) throws Exception {
                        Logger.log("dailySignResultModel = " + dailySignResultModel.toString());
                        if (dataCallback != null) {
                            dataCallback.onSuccess(dailySignResultModel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An ApiException passes its error message to the callback, any other
                        // throwable its own message. Neither the success
                        // path nor the error path calls onFinish.
                        String errorMessage = throwable instanceof ApiException
                                ? ((ApiException) throwable).getErrorMessage()
                                : throwable.getMessage();
                        // For a non-ApiException with no message, getMessage returns null, so the
                        // log reads "onfail = null" and onError receives null.
                        Logger.log("onfail = " + errorMessage);
                        if (dataCallback != null) {
                            dataCallback.onError(errorMessage);
                        }
                    }
                });
    }

    @Override
    public String toString() {
        return "DailySignResultModel{" +
                "VCKEY=" + VCKEY +
                ", VCDIA=" + VCDIA +
                '}';
    }
}
