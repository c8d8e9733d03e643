/*
 * Describes one reply message (sender fields, content, related ids, status and creation value) and
 * fetches the list of them. execute parses mParams[0] as an int and calls getReplyMessages with
 * it. The result arrives as a NewsMessageModel array, which is logged element by element and
 * handed to the callback wrapped in a List. Failures pass the ApiException message to onError. No
 * onFinish is sent on either path, unlike some sibling models, so callers must not wait on it
 * here.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class NewsMessageModel extends BaseModel<List<NewsMessageModel>>{

    private String sourceUserId;
    private String sourceNickName;
    private String sourceAvatar;
    private int type;
    private String content;
    private long contentId;
    private long gameId;
    private long topicId;
    private int status;
    private int created;
    private String reportId;

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSourceNickName() {
        return sourceNickName;
    }

    public void setSourceNickName(String sourceNickName) {
        this.sourceNickName = sourceNickName;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public void setSourceAvatar(String sourceAvatar) {
        this.sourceAvatar = sourceAvatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    @Override
    public void execute(RequestCallback2<List<NewsMessageModel>> dataCallback) {
        Logger.log("execute");
        // mParams[0] must be a decimal integer string such as "1"; Integer.parseInt throws
        // NumberFormatException for "" or "abc", on the calling thread, and the request is never
        // sent.
        int isFeed = Integer.parseInt(mParams[0]);
        ApiClient.getInstance().getApiService().getReplyMessages(isFeed)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<NewsMessageModel[]>() {
                    @Override
                    public void accept(NewsMessageModel[] newsMessageModels) throws Exception {
                        // The length is cached in le so the bound is read once; each element is
                        // logged on its own line through the toString below.
                        for (int i = 0,le = newsMessageModels.length; i<le; i++) {
                            Logger.log("newsMessageModel = " + newsMessageModels[i]);
                        }
                        if (dataCallback != null) {
                            // Arrays.asList wraps the array without copying, so the list is
                            // fixed-size: add or remove throws UnsupportedOperationException,
                            // while set writes through to the array.
                            dataCallback.onSuccess(Arrays.asList(newsMessageModels));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log("onfail = ");
                        if (dataCallback != null) {
                            // Only onError is called here; neither this path nor the success path
                            // calls onFinish.
                            dataCallback.onError(((ApiException) throwable).getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public String toString() {
        // reportId is not part of this string, so log lines never show it.
        return "NewsMessageModel{" +
                "sourceUserId='" + sourceUserId + '\'' +
                ", sourceNickName='" + sourceNickName + '\'' +
                ", sourceAvatar='" + sourceAvatar + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", contentId=" + contentId +
                ", gameId=" + gameId +
                ", topicId=" + topicId +
                ", status=" + status +
                ", created=" + created +
                '}';
    }

}
