/*
 * Fetches the daily sign-in configuration through getSignList: a total count and a map from string
 * keys to DailySignModel entries. execute subscribes to the transformed request, then logs and
 * forwards the emitted object on success. On failure it reports an ApiException's message before
 * signalling onStart and onFinish. Every callback call is guarded, so with a null dataCallback the
 * results are simply dropped.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class DailySignConfigModel extends BaseModel<DailySignConfigModel> {
    private int total_sign;
    /**
     * This map is null until it is set or filled from a response, and toString prints it through
     * HashMap.toString, which lists each key=value pair.
     */
    private HashMap<String, DailySignModel> config;

    public int getTotal_sign() {
        return total_sign;
    }

    public void setTotal_sign(int total_sign) {
        this.total_sign = total_sign;
    }

    public HashMap<String, DailySignModel> getConfig() {
        return config;
    }

    public void setConfig(HashMap<String, DailySignModel> config) {
        this.config = config;
    }

    @Override
    public void execute(RequestCallback2<DailySignConfigModel> dataCallback) {
        ApiClient.getInstance()
                .getApiService()
                .getSignList()
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<DailySignConfigModel>() {
                    @Override
                    public void accept(DailySignConfigModel dailySignConfigModel) throws Exception {
                        Logger.log("dailySignConfigModel = " + dailySignConfigModel.toString());
                        if (dataCallback != null) {
                            dataCallback.onSuccess(dailySignConfigModel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an ApiException reaches onError, with its code and message logged
                        // first; any other throwable skips onError entirely.
                        if (throwable instanceof ApiException) {
                            Logger.log(((ApiException) throwable).getCode() + ((ApiException) throwable).getErrorMessage());
                            if (dataCallback != null) {
                                dataCallback.onError(((ApiException) throwable).getErrorMessage());
                            }
                        }
                        throwable.printStackTrace();
                        // Every failure, whether or not it is an ApiException, ends with onStart
                        // followed by onFinish once the stack trace has been printed.
                        if (dataCallback != null) {
                            dataCallback.onStart();
                            dataCallback.onFinish();
                        }
                    }
                });

    }

    @Override
    public String toString() {
        return "DailySignConfigModel{" +
                "config=" + config +
                ", total_sign=" + total_sign +
                '}';
    }
}
