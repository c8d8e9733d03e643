/*
 * Represents one collected quote (counts, image, publish time, id and praise/collect flags) and
 * fetches a list of them. execute reads two positional parameters, calls getQuoteCollectList, logs
 * the list and hands it to onSuccess. Failures are reported to onError with either the
 * ApiException message or the throwable's own text. The callback is used without a null check, and
 * onFinish is never called here, so completion must be handled in onSuccess and onError.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

public class QuoteCollectionModel extends BaseModel<List<QuoteCollectionModel>>{
    /**
     * All counts and flags are Strings, so comparisons need equals, e.g.
     * "1".equals(getCollect_status()) rather than ==, and arithmetic needs parsing first.
     */
    private String praise_count;
    private String collect_count;
    private String comment_count;
    private String img_url;
    /**
     * publish_at is stored as raw text with no parsing, so any date handling is left to the
     * caller.
     */
    private String publish_at;
    private String id;
    private String collect_status;
    private String praise_status;

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCollect_status() {
        return collect_status;
    }

    public void setCollect_status(String collect_status) {
        this.collect_status = collect_status;
    }

    public String getPraise_status() {
        return praise_status;
    }

    public void setPraise_status(String praise_status) {
        this.praise_status = praise_status;
    }

    @Override
    public String toString() {
        return "QuoteCollectionModel{" +
                "praise_count='" + praise_count + '\'' +
                ", collect_count='" + collect_count + '\'' +
                ", comment_count='" + comment_count + '\'' +
                ", img_url='" + img_url + '\'' +
                ", publish_at='" + publish_at + '\'' +
                ", id='" + id + '\'' +
                ", collect_status='" + collect_status + '\'' +
                ", praise_status='" + praise_status + '\'' +
                '}';
    }


    @Override
    public void execute(RequestCallback2<List<QuoteCollectionModel>> dataCallback) {
        Logger.log("execute");
        // The two parameters are passed to getQuoteCollectList by position, so swapping them
        // changes the request. An array shorter than two throws ArrayIndexOutOfBoundsException
        // before any call.
        String param = mParams[0];
        String param1 = mParams[1];
        ApiClient.getInstance().getApiService().getQuoteCollectList(param,param1)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<List<QuoteCollectionModel>>() {
                    @Override
                    public void accept(List<QuoteCollectionModel> quoteCollectionModels) throws Exception {
                        Logger.log("homeQuoteListModels = " + quoteCollectionModels);
                        dataCallback.onSuccess(quoteCollectionModels);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure a log line is written and the message goes to onError.
                        Logger.log("onfail = ");
                        // For a failure that is not an ApiException, the caller receives text such
                        // as "java.net.SocketTimeoutException: timeout", the class name followed
                        // by the message.
                        dataCallback.onError(throwable instanceof ApiException
                                ? ((ApiException) throwable).getErrorMessage() : throwable.toString());
                    }
                });
    }


}
