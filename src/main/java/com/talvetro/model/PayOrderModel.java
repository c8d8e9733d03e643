/*
 * Creates an order on the server from a single parameter and reports back the resulting order id.
 * execute sends mParams[0] to addOrder and delivers the parsed PayOrderModel, whose only field is
 * order_id, to onSuccess. Failures go to onError. The callback is used without a null check, so it
 * must be non-null.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

public class PayOrderModel extends BaseModel<PayOrderModel>{
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    @Override
    public void execute(RequestCallback2<PayOrderModel> dataCallback) {
        // Only index 0 of mParams is read; extra entries are ignored, and an empty array throws
        // before the request.
        String param =mParams[0];
       ApiClient.getInstance().getApiService().addOrder(param)
               .compose(ResultTransformers.resultTransformer())
               .compose(SchedulerProvider.getInstance().schedulersTransformer())
               .subscribe(new Consumer<PayOrderModel>() {
                   @Override
                   public void accept(PayOrderModel payOrderModel) throws Exception {
                       Logger.log("payOrderModel = " + payOrderModel);
                       // Neither path calls onFinish, so the caller's completion handling must
                       // hang off onSuccess and onError.
                       dataCallback.onSuccess(payOrderModel);
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       // On failure a log line is written and the message goes to onError.
                       Logger.log("onfail = " + throwable.getMessage());
                       // An ApiException supplies its own error message. Any other throwable is
                       // reported by its toString, which is the class name followed by ": " and
                       // the message when one is present.
                       dataCallback.onError(throwable instanceof ApiException
                               ? ((ApiException) throwable).getErrorMessage() : throwable.toString());
                   }
               });
    }

    @Override
    public String toString() {
        return "PayOrderModel{" +
                "order_id='" + order_id + '\'' +
                '}';
    }
}
