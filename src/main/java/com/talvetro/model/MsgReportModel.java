/*
 * Reports to the server that the user has seen an item. Callers fill the fields through setters,
 * and execute sends mReqParams to reportUserTips through the shared result and scheduler
 * transformers. It never calls onFinish, only logs a failure, and checks the callback for null on
 * each path, so it can be fired without waiting on a result.
 */
package com.talvetro.model;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

/**
 * Tells the server which message, fan or friend the user has seen (its red dot goes away). The
 * model itself is the JSON body; the callback may be null.
 */
public class MsgReportModel extends BaseModelTemp<MsgReportModel, MsgReportModel> {

    private String type;
    private String id;
    private String date;
    private String friendUserId;
    private String fansUserId;
    private String reportId;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public void setFansUserId(String fansUserId) {
        this.fansUserId = fansUserId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    @Override
    public void execute(final RequestCallback2<MsgReportModel> dataCallback) {
        ApiClient.getInstance().getApiService()
                .reportUserTips(mReqParams)
                .compose(ResultTransformers.<MsgReportModel>resultTransformer())
                .compose(SchedulerProvider.getInstance().<MsgReportModel>schedulersTransformer())
                .subscribe(model -> {
                    // With a null callback the result is simply dropped.
                    if (dataCallback != null) {
                        dataCallback.onSuccess(model);
                    }
                }, throwable -> {
                    // The message comes from throwable.getMessage() with no cast, so any throwable
                    // type is handled. The failure is logged before the optional callback hears of
                    // it.
                    Logger.log("report failed " + throwable.getMessage());
                    if (dataCallback != null) {
                        dataCallback.onError(throwable.getMessage());
                    }
                });
    }
}
