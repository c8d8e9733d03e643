/*
 * Sends a role praise request built from two parameters and echoes the first one back on success.
 * execute calls praiseRole with mParams[0] and mParams[1]. The server result is not used:
 * onSuccess receives mParams[0], followed by onFinish. Failures log an ApiException's code and
 * message, print the stack trace, and call onStart then onFinish. The callback is not
 * null-checked.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

public class PraseRoleModel extends BaseModel<String> {
    @Override
    public void execute(RequestCallback2<String> dataCallback) {
        String param = mParams[0];
        String param1 = mParams[1];
        ApiClient.getInstance().getApiService().praiseRole(param, param1)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(result -> {
                    dataCallback.onSuccess(mParams[0]);
                    dataCallback.onFinish();
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        // Code and message are joined with no separator: for code 401 and message
                        // "denied" the log text is "401denied".
                        Logger.log(((ApiException) throwable).getCode() + ((ApiException) throwable).getErrorMessage());
                    }
                    throwable.printStackTrace();
                    dataCallback.onStart();
                    dataCallback.onFinish();
                });

    }
}
