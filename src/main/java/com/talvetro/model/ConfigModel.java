/*
 * Holds one app configuration entry, with url, channel, version, id, key and type filled by Gson
 * from the annotated JSON names. When executed, it fetches that entry for a version and channel.
 * execute reads version from mParams[0] and channel from mParams[1], and delivers the parsed model
 * through onSuccess and then onFinish.
 */
package com.talvetro.model;

import com.google.gson.annotations.SerializedName;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

public class ConfigModel extends BaseModel {

    @SerializedName("url")
    public String url;
    @SerializedName("channel")
    public String channel;
    @SerializedName("version")
    public String version;
    @SerializedName("id")
    public String id;
    @SerializedName("key")
    public String key;
    @SerializedName("type")
    public String type;


    /**
     * Because the class extends the raw BaseModel, the callback is untyped and the compiler does
     * not check what onSuccess receives. The callback is used without a null check on both
     * branches.
     */
    @Override
    public void execute(final RequestCallback2 dataCallback) {
        String version = mParams[0];
        String channel = mParams[1];
        ApiClient.getInstance()
                .getApiService()
                .getAppConfig(version, channel)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe((ConfigModel beans) -> {
                            Logger.log(beans.toString());
                            dataCallback.onSuccess(beans);
                            dataCallback.onFinish();
                        },
                        (Throwable throwable) -> {
                            if (throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                Logger.log(exception.getCode() + exception.getErrorMessage());
                            }
                            throwable.printStackTrace();
                            // Failure is reported as onStart followed by onFinish, not onError.
                            dataCallback.onStart();
                            dataCallback.onFinish();
                        });
    }
}
