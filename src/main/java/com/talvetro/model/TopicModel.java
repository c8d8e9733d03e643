/*
 * Fetches the detail of one topic for a session and also serves as the record that the response is
 * parsed into. execute reads the values named mSessionId and mTopicId from mParams and asks the
 * API service for the detail. The result goes through the shared result transformer and then the
 * scheduler transformer. The parsed TopicModel, or an error message, is handed to the callback.
 * The remaining members are plain fields with getters and setters, which the parse fills and
 * toString prints for logging.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

/**
 * The type argument is TopicModel itself, so the object that runs the request has the same class
 * as the result that execute delivers to onSuccess.
 */
public class TopicModel extends BaseModel<TopicModel> {

    private String userId;
    private String nickName;
    private String avatar;
    private String followStatus;
    private long topicId;
    private String commentContent;
    private long praise;
    private boolean praiseStatus;
    private long commentCount;
    private int created;

    public TopicModel() {
    }

    @Override
    public void execute(RequestCallback2<TopicModel> dataCallback) {
        // mParams must hold at least two entries, session id first and topic id second. With fewer
        // entries an ArrayIndexOutOfBoundsException is thrown before any request is made.
        String mSessionId = mParams[0];
        String mTopicId = mParams[1];
        ApiClient.getInstance().getApiService()
                .getTopicDetail(mSessionId,mTopicId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<TopicModel>() {
                    @Override
                    public void accept(TopicModel topicModel) throws Exception {
                        // The success log relies on toString below, so changing that method
                        // changes what is logged here.
                        Logger.d(topicModel.toString());
                        // A null callback is accepted: the request still runs and the result is
                        // only logged.
                        if(dataCallback!=null) {
                            dataCallback.onSuccess(topicModel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(dataCallback!=null) {
                            // Error code 1006 is turned into a fixed message. Any other code
                            // passes the server's error message through unchanged.
                            if (((ApiException)throwable).getCode() == 1006){
                                dataCallback.onError("没有找到该评论!");
                            }else {
                                dataCallback.onError(((ApiException) throwable).getErrorMessage());
                            }
                        }
                    }
                });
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getPraise() {
        return praise;
    }

    public void setPraise(long praise) {
        this.praise = praise;
    }

    public boolean getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(boolean praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. The String fields are quoted and the numbers
        // and the boolean are not.
        return "TopicModel{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", followStatus='" + followStatus + '\'' +
                ", topicId=" + topicId +
                ", commentContent='" + commentContent + '\'' +
                ", praise=" + praise +
                ", praiseStatus=" + praiseStatus +
                ", commentCount=" + commentCount +
                ", created=" + created +
                '}';
    }
}
