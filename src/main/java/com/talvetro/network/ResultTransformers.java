package com.talvetro.network;

import com.talvetro.baselibrary.util.PackageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps ApiResponse: code 0 gives its data; any other code, and every failure on the way, reaches
 * the subscriber as an ApiException (see ApiErrorMapper).
 */
public class ResultTransformers {

    public static final int CODE_SUCCESS = 0;

    private ResultTransformers() {
    }

    public static <T> ObservableTransformer<ApiResponse<T>, T> resultTransformer() {
        return upstream -> upstream
                .onErrorResumeNext((Throwable throwable) -> Observable.error(ApiErrorMapper.fromThrowable(throwable)))
                .flatMap(response -> {
                    PackageUtils.setServerTime(response.getServerTime());
                    if (response.getCode() != CODE_SUCCESS) {
                        return Observable.error(ApiErrorMapper.fromResponse(response));
                    }
                    T data = response.getData();
                    // RxJava cannot carry a null: a reply without data is a failure to its caller.
                    return data == null
                            ? Observable.<T>error(new ApiException(ApiErrorMapper.ERROR_PARSE, response.getMessage()))
                            : Observable.just(data);
                });
    }
}
