/*
 * Holds four strings (a session token, a temporary secret id and key, and an expiry time) and
 * fetches them with getCosParam. execute sends the request, passes the observable through the
 * result transformer and then the scheduler transformer, and hands the emitted CosInfoModel to the
 * callback's onSuccess. A failure goes to onError as text. The instance that runs execute is not
 * filled in: execute sets none of its fields, and the callback receives the object the request
 * emits.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

public class CosInfoModel extends BaseModel<CosInfoModel> {
    private String sessionToken;
    private String tmpSecretId;
    private String tmpSecretKey;
    private String expiredTime;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public void setTmpSecretId(String tmpSecretId) {
        this.tmpSecretId = tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public void setTmpSecretKey(String tmpSecretKey) {
        this.tmpSecretKey = tmpSecretKey;
    }

    public String getExpiredTime() {
        // Reading the expiry also writes it to the log, so every call to this getter produces a
        // log line.
        Logger.log("expiredTime=" + expiredTime);
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    @Override
    public void execute(RequestCallback2<CosInfoModel> dataCallback) {
        ApiClient.getInstance()
                .getApiService()
                .getCosParam()
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(cosInfoModel-> dataCallback.onSuccess(cosInfoModel)
                        , throwable -> {
                            // A failure is logged and its message goes to onError.
                            Logger.log("error");
                            // An ApiException supplies its getErrorMessage text, while any other
                            // throwable is reported by its toString, which includes the class
                            // name.
                            dataCallback.onError(throwable instanceof ApiException
                                    ? ((ApiException) throwable).getErrorMessage() : throwable.toString());
                        });
    }

    @Override
    public String toString() {
        return "CosInfoModel{" +
                "sessionToken='" + sessionToken + '\'' +
                ", tmpSecretId='" + tmpSecretId + '\'' +
                ", tmpSecretKey='" + tmpSecretKey + '\'' +
                ", expiredTime='" + expiredTime + '\'' +
                '}';
    }


}
