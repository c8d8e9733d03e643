/*
 * Exchanges an existing token for a new access token and writes the result into the locally stored
 * login info. execute takes the old token from mParams[0] and calls verifyToken. On success it
 * copies access_token and access_token_expire into the model returned by AvgUtil and saves that
 * model; serverTime is parsed but not copied. Errors are only logged, and the callback passed to
 * execute receives no call on either path.
 */
package com.talvetro.model;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiService;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import io.reactivex.functions.Consumer;

public class RefreshToken extends BaseModel<RefreshToken> {

    private String access_token;
    private long access_token_expire;
    private long serverTime;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * The getters box the primitive fields into Long and the setters unbox them, so passing null
     * to a setter throws NullPointerException.
     */
    public Long getAccess_token_expire() {
        return access_token_expire;
    }

    public void setAccess_token_expire(Long access_token_expire) {
        this.access_token_expire = access_token_expire;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public void execute(final RequestCallback2 dataCallback) {
        ApiService apiService = ApiClient.getInstance().getApiService();
        String oldToken = mParams[0];
        Logger.log("refreshing token");

        apiService.verifyToken(oldToken).compose(ResultTransformers.<RefreshToken>resultTransformer())
                .compose(SchedulerProvider.getInstance().<RefreshToken>schedulersTransformer())
                .subscribe(new Consumer<RefreshToken>() {
                               @Override
                               public void accept(RefreshToken refreshToken) throws Exception {
                                   Logger.log("token refreshed");
                                   // When no login info is stored, the refreshed token is dropped
                                   // and nothing is saved.
                                   AvgLoginRetrunInfoModel avgLoginRetrunInfoModel = AvgUtil.getAvgLoginRetrunInfoModel();
                                   if (avgLoginRetrunInfoModel!=null){
                                       avgLoginRetrunInfoModel.setAccess_token(refreshToken.getAccess_token());
                                       avgLoginRetrunInfoModel.setAccess_token_expire(refreshToken.getAccess_token_expire());
                                       // Saving only after both setters writes the token and its
                                       // expiry together in a single save.
                                       AvgUtil.saveAvgLoginRetrunInfoModel(avgLoginRetrunInfoModel);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.log("onError = ");
                            }
                        });

    }

    @Override
    public String toString() {
        // The numeric fields are printed inside quotes, in the same way as the string field.
        return "RefreshToken{" +
                "access_token='" + access_token + '\'' +
                ", access_token_expire='" + access_token_expire + '\'' +
                ", serverTime='" + serverTime + '\'' +
                '}';
    }
}
