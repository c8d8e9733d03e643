/*
 * Requests the home quote list and hands it to a RequestCallback2. Each list element is itself a
 * HomeQuoteListModel holding one quote's id, image URL, publish time and praise, collect and
 * comment figures. execute reads nothing from mParams. On success only onSuccess is called,
 * without onFinish. On failure the callback receives onStart then onFinish and no onError.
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

public class HomeQuoteListModel extends BaseModel<List<HomeQuoteListModel>> {

    /**
     * Every field, counts and statuses included, is a String, so arithmetic or numeric ordering
     * needs parsing first; as text "10" sorts before "9".
     */
    private String praise_status;
    private String collect_status;
    private String praise_count;
    private String collect_count;
    private String comment_count;
    private String img_url;
    private String publish_at;
    private String id;


    @Override
    public void execute(final RequestCallback2<List<HomeQuoteListModel>> dataCallback) {

        Logger.debug("execute");

        ApiClient.getInstance()
                .getApiService().getQuoteList()
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe( new Consumer<List<HomeQuoteListModel>>() {
                    @Override
                    public void accept(List<HomeQuoteListModel> homeQuoteListModels) throws Exception {

                        Logger.debug("homeQuoteListModels = "+homeQuoteListModels);
                        // Success never calls onFinish. A caller that treats onFinish as a
                        // completion signal receives it from this method only after a failure.
                        dataCallback.onSuccess(homeQuoteListModels);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an ApiException carries a code and message to log; the stack trace
                        // is printed for any throwable, then onStart and onFinish run in that
                        // order.
                        if(throwable instanceof ApiException)
                            Logger.debug(((ApiException) throwable).getCode()+ ((ApiException) throwable).getErrorMessage());
                        throwable.printStackTrace();
                        dataCallback.onStart();
                        dataCallback.onFinish();
                    }
                });

    }

    public String getPraise_status() {
        return praise_status;
    }

    public void setPraise_status(String praise_status) {
        this.praise_status = praise_status;
    }

    public String getCollect_status() {
        return collect_status;
    }

    public void setCollect_status(String collect_status) {
        this.collect_status = collect_status;
    }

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

    /**
     * Prints all eight fields with string values quoted. The success log line shows this for each
     * element, since the list's own text is built from its elements' toString.
     */
    @Override
    public String toString() {
        return "HomeQuoteListModel{" +
                "praise_status='" + praise_status + '\'' +
                ", collect_status='" + collect_status + '\'' +
                ", praise_count='" + praise_count + '\'' +
                ", collect_count='" + collect_count + '\'' +
                ", comment_count='" + comment_count + '\'' +
                ", img_url='" + img_url + '\'' +
                ", publish_at='" + publish_at + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
