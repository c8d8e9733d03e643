/*
 * Exchanges a product by id through exchangeProduct, using the first entry of mParams, and reports
 * the outcome to a RequestCallback2. The class has no fields of its own, so success only signals
 * that the call went through, and the emitted object is passed to onSuccess. On failure the error
 * code and message are logged, and the message is mapped to a string for onError.
 */
package com.talvetro.model;

import android.text.TextUtils;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

public class ExchangeModel extends BaseModel<ExchangeModel> {



    @Override
    public void execute(RequestCallback2<ExchangeModel> dataCallback) {
        String gameId = mParams[0];
        ApiClient.getInstance().getApiService().exchangeProduct(gameId).compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<ExchangeModel>() {
                    @Override
                    public void accept(ExchangeModel result) throws Exception {
                        Logger.log("success");
                        if (dataCallback != null) {
                            dataCallback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String error = ((ApiException)throwable).getErrorMessage();
                        Logger.log("error = " + error);
                        int code = ((ApiException)throwable).getCode();
                        Logger.log("code = " + code);
                        // Nothing is reported when the message is null or empty, even for code 4.
                        // Otherwise code 4 sends the fixed text below in place of the error
                        // message, and any other code sends the message as it is; for example,
                        // code 7 with message "x" yields onError("x").
                        if (dataCallback != null && !TextUtils.isEmpty(error)) {
                            if (code == 4) {
                                dataCallback.onError("星钻不足");
                            }else {
                                dataCallback.onError(error);
                            }
                        }
                    }
                });
    }

}
