package com.talvetro.modelloader;

/**
 * A request callback. onError receives a String parameter named api, not an exception.
 */
public interface RequestCallback2<T> {

    void onStart();

    void onSuccess(T model);

    void onError(String api);

    void onFinish();

}
