package com.ixlavik.lingdo.unifylogin.callback;

/**
 * The result of one login SDK call: 0 for success, otherwise an error code, with its data.
 */
public interface UnifyListener {
    void onResult(int code, Object data);
}
