/*
 * Fetches the stored data for one play id as a string and passes it to the callback. execute reads
 * the id from mParams[0], so params() must be called first. The response goes through the result
 * and scheduler transformers before either consumer runs.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

public class BookArchivesModle extends BaseModel<String>{
    @Override
    public void execute(final RequestCallback2<String> dataCallback) {
        String playId = mParams[0];
        ApiClient.getInstance()
                .getApiService()
                .getBookData(playId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                Logger.log("success");
                                Logger.log(s);
                                // The null check lets execute run without a callback; in that case
                                // the string is only logged.
                                if(dataCallback != null){
                                    dataCallback.onSuccess(s);
                                }

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Only ApiException supplies a code and error message for the log;
                                // for any other throwable only the stack trace is printed.
                                if (throwable instanceof ApiException) {
                                    ApiException exception = (ApiException) throwable;
                                    Logger.log(exception.getCode() + exception.getErrorMessage());
                                }
                                throwable.printStackTrace();
                                if(dataCallback != null){
                                    // On failure the callback gets onStart followed by onFinish
                                    // and never onError, so a listener can tell a failure only by
                                    // the missing onSuccess.
                                    dataCallback.onStart();
                                    dataCallback.onFinish();
                                }
                            }
                        });
    }
}
