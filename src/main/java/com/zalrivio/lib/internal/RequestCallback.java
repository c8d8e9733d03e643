package com.zalrivio.lib.internal;

/**
 * Result of a request made by {@link RequestExecutor}: the decoded response, or the error.
 */
public interface RequestCallback {
    void onSuccess(Object response);

    void onFail(ServerError error);
}
