package com.ixlavik.lingdo.unifylogin.action.callback;

/**
 * The same result as RequestCallback2, under the name UnifyLoginApi uses.
 */
public interface RequestCallback extends RequestCallback2 {
}
