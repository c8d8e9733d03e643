/*
 * Fetches share content for one game: a title, a description, a share URL and an image. execute
 * takes the id from mParams[0] and calls getShareInfo. On success it logs the parsed instance and
 * passes it to onSuccess, then onFinish. On error it logs any ApiException's code and message,
 * prints the stack trace, and calls onFailure then onFinish.
 */
package com.talvetro.model;

import com.google.gson.annotations.SerializedName;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import io.reactivex.functions.Consumer;

/**
 * The raw BaseModel type means the callback is raw too, so the result type handed to onSuccess is
 * not checked at compile time.
 */
public class ShareInfoModel extends BaseModel {

    @SerializedName(value = "title") public String title;
    @SerializedName(value = "desc") public String desc;
    @SerializedName(value = "shareUrl") public String shareUrl;
    @SerializedName(value = "img") public String img;

    @Override
    public void execute(final RequestCallback2 dataCallback) {
        // Only mParams[0] is read; a missing entry throws ArrayIndexOutOfBoundsException before
        // the request.
        String gameId = mParams[0];
        ApiClient.getInstance().getApiService().getShareInfo(gameId)
                .compose(ResultTransformers.<ShareInfoModel>resultTransformer())
                .compose(SchedulerProvider.getInstance().<ShareInfoModel>schedulersTransformer())
                .subscribe(new Consumer<ShareInfoModel>() {
                               @Override
                               public void accept(ShareInfoModel shareInfoModel) throws Exception {
                                   Logger.log(shareInfoModel.toString());
                                   dataCallback.onSuccess(shareInfoModel);
                                   dataCallback.onFinish();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (throwable instanceof ApiException) {
                                    Logger.log(((ApiException) throwable).getCode() + ((ApiException) throwable).getErrorMessage());
                                }
                                throwable.printStackTrace();
                                // Unlike ShareGameModel, every error reaches onFailure here,
                                // whatever its code.
                                dataCallback.onFailure();

                                dataCallback.onFinish();
                            }
                        });

    }
}
