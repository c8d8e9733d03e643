/*
 * Loads the list of reward options and returns it to the callback. Each option has an id, a title,
 * a vcdia amount and an image URL. The class doubles as element type and loader, and execute reads
 * no params. On success it logs the list and calls onSuccess then onFinish. On error it logs any
 * ApiException's code and message, prints the stack trace, and calls onFailure then onFinish.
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

import java.util.ArrayList;
import java.util.List;

public class RewardConfigModel extends BaseModel<List<RewardConfigModel>> {
    @SerializedName("reward_id") public String reward_id;
    @SerializedName("title") public String title;
    /**
     * Parsed as an int, unlike the string fields beside it.
     */
    @SerializedName("vcdia") public int vcdia;
    @SerializedName("imgUrl") public String imgUrl;

    @Override
    public void execute(final RequestCallback2<List<RewardConfigModel>> dataCallback) {

        ApiClient.getInstance().getApiService().getRewardConfig()
                .compose(ResultTransformers.<List<RewardConfigModel>>resultTransformer())
                .compose(SchedulerProvider.getInstance().<List<RewardConfigModel>>schedulersTransformer())
                .subscribe(new Consumer<List<RewardConfigModel>>() {
                    @Override
                    public void accept(List<RewardConfigModel> commentBeans) throws Exception {
                        // RxJava 2 never emits null, so commentBeans is non-null and toString can
                        // be called without a check.
                        Logger.log(commentBeans.toString());

                        dataCallback.onSuccess(commentBeans);
                        dataCallback.onFinish();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an ApiException exposes getCode and getErrorMessage; other errors
                        // skip this log and go straight to the stack trace.
                        if (throwable instanceof ApiException) {
                            Logger.log(((ApiException) throwable).getCode() + ((ApiException) throwable).getErrorMessage());
                        }
                        throwable.printStackTrace();
                        dataCallback.onFailure();
                        dataCallback.onFinish();
                    }
                });
    }

    private List<RewardConfigModel> testData() {
        RewardConfigModel testData = new RewardConfigModel();
        List<RewardConfigModel> testDatas = new ArrayList<>();
        for (int i=0;i<6;i++){
            testDatas.add(testData);
        }
        return testDatas;
    }
}
