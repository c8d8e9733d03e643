package com.ixlavik.lingdo.unifylogin.action.callback;

/**
 * Result of a sign-in service request. onSuccess gets 0 and the answer's text; onFail gets the
 * server's code and the answer's text ({"code":..,"desc":..,"result":..}), or -1 and a message
 * when no answer came.
 */
public interface RequestCallback2 {
    void onSuccess(int code, Object data);

    void onFail(int code, Object data);
}
