/*
 * Represents one comment on a quote (author, text, reply target, creation time and avatar) and
 * fetches the list of them. execute passes three positional parameters to getQuoteCommentDetail
 * and delivers the list to onSuccess followed by onFinish. On failure no error text is forwarded:
 * the callback gets onStart and then onFinish. Both paths skip the callback when it is null.
 */
package com.talvetro.model;

import com.google.gson.annotations.SerializedName;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

public class QuoteCommentDetailModel extends BaseModel<List<QuoteCommentDetailModel>>{

    private String userId;
    private String nickName;
    private String commentId;
    private String commentContent;
    @SerializedName(value = "replyTo")
    private String replyto;
    /**
     * Held as a long, so a value such as 1700000000000, beyond the int range, fits here.
     */
    private long created;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getReplyto() {
        return replyto;
    }

    public void setReplyto(String replyto) {
        this.replyto = replyto;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public String toString() {
        // commentId is printed without quotes, unlike the other String fields, so an empty id
        // shows as "commentId=," in logs.
        return "QuoteCommentDetailModel{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", commentId=" + commentId +
                ", commentContent='" + commentContent + '\'' +
                ", replyto='" + replyto + '\'' +
                ", created=" + created +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    @Override
    public void execute(RequestCallback2<List<QuoteCommentDetailModel>> dataCallback) {
        // Three positional parameters are required; fewer than three throw
        // ArrayIndexOutOfBoundsException before the request.
        String param = mParams[0];
        String param1 = mParams[1];
        String param2 = mParams[2];
     ApiClient.getInstance().getApiService().getQuoteCommentDetail(param,param1,param2)
             .compose(ResultTransformers.resultTransformer())
             .compose(SchedulerProvider.getInstance().schedulersTransformer())
             .subscribe(new Consumer<List<QuoteCommentDetailModel>>() {
                 @Override
                 public void accept(List<QuoteCommentDetailModel> quoteCommentDetailModels) throws Exception {
                     Logger.log("quoteCommentDetailModels = " + quoteCommentDetailModels);
                     if (dataCallback != null) {
                         dataCallback.onSuccess(quoteCommentDetailModels);
                         dataCallback.onFinish();
                     }
                 }
             }, new Consumer<Throwable>() {
                 @Override
                 public void accept(Throwable throwable) throws Exception {
                     Logger.log("throwable");
                     if (dataCallback != null) {
                         // The same onStart-then-onFinish pairing as in the praise models, so a
                         // caller sees a failure only through these two calls, with no message.
                         dataCallback.onStart();
                         dataCallback.onFinish();
                     }
                 }
             });
    }
}
