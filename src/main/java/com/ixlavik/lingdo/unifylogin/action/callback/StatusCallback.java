package com.ixlavik.lingdo.unifylogin.action.callback;

/**
 * The same result as ResultCallback, under the name UnifyLoginApi uses.
 */
public interface StatusCallback extends ResultCallback {
}
