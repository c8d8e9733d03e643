/*
 * Carries a login result (an IM signature, an access token, their expiry values and a user id)
 * and, when executed, logs in with three caller-supplied ids and stores the result. execute reads
 * play id, payment id and extra from mParams[0], [1] and [2], and sends them with two fixed string
 * literals through the API service. On success it replaces the stored login record in the local
 * database and then notifies the callback. On failure it passes the throwable's message to
 * onError.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.modelloader.database.DatabaseManager;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

public class AvgLoginRetrunInfoModel extends BaseModel<AvgLoginRetrunInfoModel> {

    private String im_sig;
    private long im_sig_expireAt;
    private String access_token;
    private long access_token_expire;
    private String user_id;

    public AvgLoginRetrunInfoModel(String im_sig, long im_sig_expireAt, String access_token, long access_token_expire, String user_id) {
        this.im_sig = im_sig;
        this.im_sig_expireAt = im_sig_expireAt;
        this.access_token = access_token;
        this.access_token_expire = access_token_expire;
        this.user_id = user_id;
    }

    public AvgLoginRetrunInfoModel() {
    }


    @Override
    public void execute(final RequestCallback2<AvgLoginRetrunInfoModel> dataCallback) {
        // params() must be called with at least three values in this order; fewer throws
        // ArrayIndexOutOfBoundsException before the request starts.
        String play_id = mParams[0];
        String payment_id = mParams[1];
        String extra = mParams[2];
        Logger.log(play_id);
        Logger.log(payment_id);
        Logger.log(extra);
        ApiClient.getInstance().getApiService()
                .loginByOpenId(play_id, payment_id, extra, "ledou", "ledou")
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())

                .subscribe(new Consumer<AvgLoginRetrunInfoModel>() {
                    @Override
                    public void accept(AvgLoginRetrunInfoModel avgLoginRetrunInfoModel) throws Exception {
                        // Neither this class nor BaseModel overrides toString, so this line and
                        // the next log the default class-name-and-hash form, not the field values.
                        Logger.log(avgLoginRetrunInfoModel.toString());
                        Logger.log("onSuccess AvgLoginRetrunInfoModel" + avgLoginRetrunInfoModel);
                        // The DAO is cleared before the insert, so right after a successful login
                        // the table holds just this record. Swapping the two calls would delete
                        // the row that was just inserted.
                        DatabaseManager.getInstance().getDaoSession().getAvgLoginRetrunInfoModelDao().deleteAll();
                        DatabaseManager.getInstance().getDaoSession().getAvgLoginRetrunInfoModelDao().insert(avgLoginRetrunInfoModel);
                        if (dataCallback != null) dataCallback.onSuccess(avgLoginRetrunInfoModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log("Exception");
                        // getMessage() may return null, so onError can receive null instead of
                        // text.
                        if (dataCallback != null) dataCallback.onError(throwable.getMessage());
                    }
                });
    }


    public String getIm_sig() {
        return im_sig;
    }

    public void setIm_sig(String im_sig) {
        this.im_sig = im_sig;
    }

    public long getIm_sig_expireAt() {
        return im_sig_expireAt;
    }

    public void setIm_sig_expireAt(long im_sig_expireAt) {
        this.im_sig_expireAt = im_sig_expireAt;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getAccess_token_expire() {
        return access_token_expire;
    }

    public void setAccess_token_expire(long access_token_expire) {
        this.access_token_expire = access_token_expire;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
