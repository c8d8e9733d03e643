/*
 * Uploads saved content for a book chapter and reports the server's string reply. execute reads
 * bookId, chapterId and content from mParams and calls saveBookData. On success it passes the
 * returned string to onSuccess, then onFinish. On error it logs any ApiException code and message,
 * then calls onFailure and onFinish. A null callback is accepted: the request still runs and its
 * outcome appears only in the log.
 */
package com.talvetro.model;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import io.reactivex.functions.Consumer;

public class SaveBookArchivesModel extends BaseModel<String> {



    @Override
    public void execute(final RequestCallback2<String> dataCallback) {
        // mParams must hold three entries in this order; content is sent exactly as given, with no
        // transformation here.
        String bookId = mParams[0];
        String chapterId = mParams[1];
        String content = mParams[2];
        ApiClient.getInstance().getApiService().saveBookData(bookId, chapterId, content)
                .compose(ResultTransformers.<String>resultTransformer())
                .compose(SchedulerProvider.getInstance().<String>schedulersTransformer())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String strings) throws Exception {
                                   Logger.log("success");
                                   Logger.log(strings);
                                   // With a null callback the save still completes, and only the
                                   // two log lines record that it succeeded.
                                   if (dataCallback != null) {
                                       dataCallback.onSuccess(strings);
                                       dataCallback.onFinish();
                                   }

                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (throwable instanceof ApiException) {
                                    Logger.log(((ApiException) throwable).getCode() + ((ApiException) throwable).getErrorMessage());
                                }
                                throwable.printStackTrace();
                                // The same null check as on success, so a null callback never
                                // triggers an exception on the error path either.
                                if (dataCallback != null) {
                                    dataCallback.onFailure();
                                    dataCallback.onFinish();
                                }
                            }
                        });

    }
}
