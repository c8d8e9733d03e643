/*
 * Submits user feedback with submitFeedback and holds the bug_id the response returns. execute
 * reads the token, content and images from the first three entries of mParams, logs the result,
 * and calls onSuccess then onFinish. On failure it calls onError with the ApiException message,
 * then onFinish. Both paths skip the callback entirely when dataCallback is null.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

/**
 * 
* @ClassName: FeedbackModel
* @Description: 反馈信息
 */
public class FeedbackModel extends BaseModel<FeedbackModel> {
    /**
     * toString prints this id without quotes, so a null id shows as bug_id=null.
     */
    private String bug_id;

    public String getBug_id() {
        return bug_id;
    }

    public void setBug_id(String bug_id) {
        this.bug_id = bug_id;
    }

    @Override
    public String toString() {
        return "FeedbackModel{" +
                "bug_id=" + bug_id +
                '}';
    }

    @Override
    public void execute(RequestCallback2<FeedbackModel> dataCallback) {
        // mParams must have at least three entries, because fewer throws
        // ArrayIndexOutOfBoundsException before the request is built.
        String token = mParams[0];
        String content = mParams[1];
        String images = mParams[2];
        ApiClient.getInstance().getApiService().submitFeedback(token,content,images).compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<FeedbackModel>() {
                    @Override
                    public void accept(FeedbackModel feedbackModel) throws Exception {
                        Logger.log(feedbackModel.toString());
                        if (dataCallback != null) {
                            dataCallback.onSuccess(feedbackModel);
                            // onFinish follows onSuccess on this path and onError on the other, so
                            // either outcome ends with exactly one onFinish after the result.
                            dataCallback.onFinish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log("throwable");
                        if (dataCallback != null) {
                            dataCallback.onError(((ApiException)throwable).getErrorMessage());
                            dataCallback.onFinish();
                        }
                    }
                });
    }
}
