package com.tencent.imsdk;

/*
 * Stand-in for the Tencent IM SDK (chat, a host service no registry serves): called members only.
 * The outcome of a call that the IM service answers.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
