/*
 * Describes one exchange offer (id, key, name and number, plus a cost name and cost number) and
 * loads the whole list with getExchangeConfig. The class is its own list element: execute delivers
 * a List<ExchangeConfigModel> through onSuccess. On failure it passes the ApiException error
 * message to onError. Both callback calls are skipped when dataCallback is null.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ExchangeConfigModel extends BaseModel<List<ExchangeConfigModel>> {

    private String id;
    private String key;
    private String name;
    /**
     * number and costNumber are primitive longs, so when never set they read as 0, not null, and a
     * zero here cannot be told apart from a missing value.
     */
    private long number;
    private String costName;
    private long costNumber;

    /**
     * Prints every field, with the string fields in single quotes and the two numbers without
     * them.
     */
    @Override
    public String toString() {
        return "ExchangeConfigModel{" +
                "id='" + id + '\'' +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", number=" + number +
                ", costName='" + costName + '\'' +
                ", costNumber=" + costNumber +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getCostName() {
        return costName;
    }

    public void setCostName(String costName) {
        this.costName = costName;
    }

    public long getCostNumber() {
        return costNumber;
    }

    public void setCostNumber(long costNumber) {
        this.costNumber = costNumber;
    }

    @Override
    public void execute(RequestCallback2<List<ExchangeConfigModel>> dataCallback) {
        // execute neither reads nor writes this instance's fields and uses no mParams, so a bare
        // new ExchangeConfigModel() is enough to launch the request.
        ApiClient.getInstance().getApiService().getExchangeConfig().compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<List<ExchangeConfigModel>>() {
                    @Override
                    public void accept(List<ExchangeConfigModel> exchangeConfigModels) throws Exception {
                        if (dataCallback != null) {
                            dataCallback.onSuccess(exchangeConfigModels);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The log line carries no detail, and the error text reaches only the
                        // callback, taken from the throwable as an ApiException.
                        Logger.log("onfail = ");
                        if (dataCallback != null) {
                            dataCallback.onError(((ApiException) throwable).getErrorMessage());
                        }
                    }
                });
    }
}
