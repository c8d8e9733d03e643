/*
 * Fetches a quote collection count and carries it as a single string field. execute calls
 * getQuoteCollectCount with no parameters, logs the parsed object, and passes it to onSuccess when
 * a callback is present. A failure is only logged with the throwable's message, so the callback
 * receives no call in that case. No onFinish is sent on either path.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

public class QuoteCollectionCount extends BaseModel<QuoteCollectionCount>{
    /**
     * The count is kept as the String received; arithmetic needs parsing first, e.g.
     * Integer.parseInt("12") gives 12.
     */
    private String collect_count;

    public String getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    @Override
    public String toString() {
        return "QuoteCollectionCount{" +
                "collect_count='" + collect_count + '\'' +
                '}';
    }

    @Override
    public void execute(RequestCallback2<QuoteCollectionCount> dataCallback) {
        // mParams is not read, so any parameters given to this model are ignored.
        ApiClient.getInstance().getApiService().getQuoteCollectCount()
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<QuoteCollectionCount>() {
                    @Override
                    public void accept(QuoteCollectionCount quoteCollectionCount) throws Exception {
                        Logger.log(quoteCollectionCount.toString());
                        if (dataCallback != null) {
                            dataCallback.onSuccess(quoteCollectionCount);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log("onfail = " + throwable.getMessage());
                    }
                });
    }
}
