/*
 * Holds one feedback entry and fetches it. execute sends mParams[0] to getFeedbackDetail, unwraps
 * the response with the shared result transformer and applies the shared schedulers. It then hands
 * the model, or an error message, to the callback.
 */
package com.talvetro.model;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

/**
 * One feedback entry with its answer; execute loads it by bug_id (params[0]).
 */
public class FeedbackDetailModel extends BaseModel<FeedbackDetailModel> {

    /**
     * There are no setters, so code here only reads these fields.
     */
    private String bug_id;
    private String description;
    private String image;
    private String status;
    private String reply;
    private String created;

    public String getBug_id() {
        return bug_id;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public String getReply() {
        return reply;
    }

    public String getCreated() {
        return created;
    }

    @Override
    public void execute(final RequestCallback2<FeedbackDetailModel> dataCallback) {
        // mParams must hold at least one entry before execute is called; a null or empty array
        // fails while the request is being built, before anything is sent.
        ApiClient.getInstance().getApiService()
                .getFeedbackDetail(mParams[0])
                .compose(ResultTransformers.<FeedbackDetailModel>resultTransformer())
                .compose(SchedulerProvider.getInstance().<FeedbackDetailModel>schedulersTransformer())
                .subscribe(model -> {
                    Logger.log(String.valueOf(model));
                    // onFinish follows onSuccess here and onError below, so a caller can end its
                    // loading state in onFinish alone.
                    dataCallback.onSuccess(model);
                    dataCallback.onFinish();
                }, throwable -> {
                    // The error handler expects an ApiException and passes its getErrorMessage
                    // text to the callback.
                    dataCallback.onError(((ApiException) throwable).getErrorMessage());
                    dataCallback.onFinish();
                });
    }

    @Override
    public String toString() {
        return "FeedbackDetailModel{bug_id='" + bug_id + "', status='" + status + "', reply='" + reply + "'}";
    }
}
