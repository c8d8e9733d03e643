/*
 * Represents one comment in a detail view and, when executed, fetches the list of such comments
 * for a user, topic and comment id. Gson fills the public fields from the JSON names in the
 * annotations, and the "avatar" key is stored in imgUrl. execute reads userId, topicId and
 * commentId from mParams[0], [1] and [2], and delivers the list through onSuccess and then
 * onFinish.
 */
package com.talvetro.model;

import com.google.gson.annotations.SerializedName;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailModel extends BaseModel<List<CommentDetailModel>> {
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("userId")
    public String userId;
    @SerializedName("commentId")
    public int commentId;
    @SerializedName("replyTo")
    public String replyTo;
    @SerializedName("avatar")
    public String imgUrl;
    @SerializedName("commentContent")
    public String commentContent;
    @SerializedName("created")
    public int created;


    /**
     * 评论详情
     */
    @Override
    public void execute(final RequestCallback2<List<CommentDetailModel>> dataCallback) {
        // params() must supply three values in this order. Both branches call the callback without
        // a null check, so it must be non-null.
        String userId = mParams[0];
        String topicId = mParams[1];
        String commentId = mParams[2];
        ApiClient.getInstance()
            .getApiService()
            .getGameCommentDetail(userId, topicId, commentId)
            .compose(ResultTransformers.resultTransformer())
            .compose(SchedulerProvider.getInstance().schedulersTransformer())
            .subscribe((List<CommentDetailModel> commentDetailModels) -> {
                    Logger.log(commentDetailModels.toString());
                    dataCallback.onSuccess(commentDetailModels);
                    dataCallback.onFinish();
                },
                (Throwable throwable) -> {
                    if (throwable instanceof ApiException) {
                        ApiException exception = (ApiException) throwable;
                        Logger.log(exception.getCode() + exception.getErrorMessage());
                    }
                    throwable.printStackTrace();
                    // Failure is reported as onStart followed by onFinish, with no onError call.
                    dataCallback.onStart();
                    dataCallback.onFinish();
                });
    }

    //模拟数据
    private List<CommentDetailModel> testData() {
        // A single instance is added six times, so the list holds six references to the same
        // object and a change to one entry appears in all of them.
        CommentDetailModel commentDetailBean = new CommentDetailModel();
        commentDetailBean.userId = "123";
        commentDetailBean.nickName = "包包大人";
        List<CommentDetailModel> lists = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            lists.add(commentDetailBean);
        }
        return lists;
    }
}
