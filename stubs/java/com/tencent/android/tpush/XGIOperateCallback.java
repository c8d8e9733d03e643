package com.tencent.android.tpush;

/*
 * Stand-in for the push service client (XG push, not served by any registry): called members only.
 * The answer to an operation such as registration.
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
