/*
 * Fetches the splash screen settings, an images value and a url, and hands them to the callback.
 * execute needs no params and calls getSplashScreen. On success it logs the parsed instance and
 * passes it to onSuccess, then onFinish. Both paths skip the callback when it is null, so the
 * request can run purely to log its outcome.
 */
package com.talvetro.model;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import io.reactivex.functions.Consumer;

public class SplashModel extends BaseModel<SplashModel> {

    private String url;
    /**
     * images is a single String rather than a list; its format is whatever the server response
     * holds.
     */
    private String images;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // images is printed before url, the reverse of the field order.
        return "SplashModel{" +
                "images='" + images + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public void execute(final RequestCallback2<SplashModel> dataCallback) {
        ApiClient.getInstance().getApiService().getSplashScreen()
                .compose(ResultTransformers.<SplashModel>resultTransformer())
                .compose(SchedulerProvider.getInstance().<SplashModel>schedulersTransformer())
                .subscribe(new Consumer<SplashModel>() {
                               @Override
                               public void accept(SplashModel splashModel) throws Exception {
                                   Logger.log(splashModel.toString() );
                                   // A null callback makes the success path log only, without
                                   // throwing.
                                   if (dataCallback != null) {
                                       dataCallback.onSuccess(splashModel);
                                       dataCallback.onFinish();
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Only a fixed word is logged; the throwable's message and stack
                                // trace are not written.
                                Logger.log("throwable" );
                                if (dataCallback != null) {
                                    dataCallback.onFailure();
                                    dataCallback.onFinish();
                                }
                            }
                        });

    }
}
