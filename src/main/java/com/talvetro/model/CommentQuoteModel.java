/*
 * Posts a comment on a quote for a user, with the user id in mParams[0] and the quote's meta id in
 * mParams[1]. The callback parameter is a raw RequestCallback2, so onSuccess accepts the fixed
 * string "success" without any generic type check.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import java.util.List;

public class CommentQuoteModel  extends BaseModel<String>{



    /**
     *评论 金句
     */ @Override
    public void execute(final RequestCallback2 dataCallback) {
        String userId = mParams[0];
        String metaId = mParams[1];
        ApiClient.getInstance()
                .getApiService()
                .commentQuote(userId,metaId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe((List<String> commentQuoteModel) -> {
                            // The response list is not read. Success only logs, and reports
                            // "success" when a callback is present.
                            Logger.log("success");
                            if(dataCallback != null){
                                dataCallback.onSuccess("success");
                            }

                        },
                        (Throwable throwable) -> {
                            if (throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                Logger.log(exception.getCode() + exception.getErrorMessage());
                            }
                            throwable.printStackTrace();
                            // This branch has no null check, so a null callback is tolerated only
                            // on success. Failure is reported as onStart followed by onFinish.
                            dataCallback.onStart();
                            dataCallback.onFinish();
                        });

    }
}
