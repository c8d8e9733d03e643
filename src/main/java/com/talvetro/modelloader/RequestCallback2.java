package com.talvetro.modelloader;

/**
 * A request callback. onError receives a String parameter named api, not an exception.
 */
public interface RequestCallback2<T> {

    void onStart();

    void onSuccess(T model);

    void onError(String api);

    void onFinish();

    /**
     * A failure without a message: the same signal as onStart, which most models send on failure
     * (followed by onFinish).
     */
    default void onFailure() {
        onStart();
    }

}
