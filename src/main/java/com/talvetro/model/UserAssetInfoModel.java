/*
 * Loads the user's wallet from the API, stores it as the single cached asset record, and announces
 * the refresh. On success, execute clears the local UserAssetInfoModelDao table, saves the new
 * record, posts a Wrapper with code 1 on the default EventBus, and then calls onSuccess. On
 * failure, only an ApiException with a non-empty message reaches onError. Every failure prints its
 * stack trace and then calls onStart and onFinish. The fields, two longs named VCDIA and VCKEY and
 * three strings, serve both as the stored row and as the parsed response.
 */
package com.talvetro.model;

import android.text.TextUtils;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.modelloader.database.DatabaseManager;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class UserAssetInfoModel extends BaseModel<UserAssetInfoModel>{

    private long VCDIA;
    private long VCKEY;
    private String user_id;
    private String id;
    private String updateTime;

    /**
     * Sets all five fields at once, in the same order as the declarations above.
     */
    public UserAssetInfoModel(long VCDIA, long VCKEY, String user_id, String id, String updateTime) {
        this.VCDIA = VCDIA;
        this.VCKEY = VCKEY;
        this.user_id = user_id;
        this.id = id;
        this.updateTime = updateTime;
    }

    public UserAssetInfoModel() {
    }

    public long getVCDIA() {
        return VCDIA;
    }

    public void setVCDIA(long VCDIA) {
        this.VCDIA = VCDIA;
    }

    public long getVCKEY() {
        return VCKEY;
    }

    public void setVCKEY(long VCKEY) {
        this.VCKEY = VCKEY;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void execute(RequestCallback2<UserAssetInfoModel> dataCallback) {
        ApiClient.getInstance().getApiService()
                .getWallet()
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<UserAssetInfoModel>() {
                    @Override
                    public void accept(UserAssetInfoModel model) throws Exception {
                        // The log line comes from toString below.
                        Logger.d(model.toString());
                        // replace the cached asset info with the fresh one
                        DatabaseManager.getInstance().getDaoSession().getUserAssetInfoModelDao().deleteAll();
                        // Saving after deleteAll leaves exactly this one row in the table. In the
                        // opposite order the fresh record would be wiped as well.
                        DatabaseManager.getInstance().getDaoSession().getUserAssetInfoModelDao().save(model);

                        // The event is posted before onSuccess is called, so EventBus subscribers
                        // are notified ahead of the callback.
                        Wrapper bundle = new Wrapper("success");
                        bundle.setCode(1);
                        EventBus.getDefault().post(bundle);
                        if(dataCallback!=null) {
                            dataCallback.onSuccess(model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Throwables that are not ApiException skip onError entirely and only get
                        // the stack trace and the onStart/onFinish calls below.
                        if (throwable instanceof ApiException){
                            Logger.d(((ApiException)throwable).getCode() + ((ApiException)throwable).getErrorMessage());

                            String errorMsg = ((ApiException)throwable).getErrorMessage();
                            // TextUtils.isEmpty treats null and "" alike, so an ApiException
                            // without a message also skips onError.
                            if (dataCallback!=null && !TextUtils.isEmpty(errorMsg)) {
                                dataCallback.onError(errorMsg);
                            }
                        }
                        throwable.printStackTrace();
                        if (dataCallback != null) {
                            dataCallback.onStart();
                            dataCallback.onFinish();
                        }
                    }
                });
    }

    @Override
    public String toString() {
        // Quotes the three String fields and leaves the two longs bare.
        return "UserAssetInfoModel{" +
                "VCDIA=" + VCDIA +
                ", VCKEY=" + VCKEY +
                ", user_id='" + user_id + '\'' +
                ", id='" + id + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
