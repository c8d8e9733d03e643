/*
 * Holds one page of system messages (an array of NewsSysModel plus date and offset values) and
 * fetches that page. execute parses mParams[0] as an int and calls getSystemMessagePage. It hands
 * the single page object to onSuccess, or the ApiException message to onError. No onFinish is sent
 * on either path, and a null callback leaves the result only logged.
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

public class NewsSysListModel extends BaseModel<NewsSysListModel>{

    /**
     * If data is null, Arrays.toString in toString returns the text "null" instead of throwing.
     */
    private NewsSysModel[] data;
    private long date;
    private int offset;

    public NewsSysModel[] getData() {
        return data;
    }

    public void setData(NewsSysModel[] data) {
        this.data = data;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void execute(RequestCallback2<NewsSysListModel> dataCallback) {
        Logger.log("execute");
        // A non-numeric or empty mParams[0] throws NumberFormatException here, before any request
        // is sent.
        int isFeed = Integer.parseInt(mParams[0]);
        ApiClient.getInstance().getApiService().getSystemMessagePage(isFeed)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<NewsSysListModel>() {
                    @Override
                    public void accept(NewsSysListModel model) throws Exception {
                        Logger.log("model = " + model);
                        if (dataCallback != null) {
                            dataCallback.onSuccess(model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // getMessage() can be null, in which case the log line reads "onfail =
                        // null".
                        Logger.log("onfail = " + throwable.getMessage());
                        if (dataCallback != null) {
                            dataCallback.onError(((ApiException) throwable).getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public String toString() {
        return "NewsSysListModel{" +
                "data=" + Arrays.toString(data) +
                ", date=" + date +
                ", offset=" + offset +
                '}';
    }
}
