package com.ixlavik.lingdo.lib.internal;

/**
 * Result of a request made by {@link RequestExecutor}: the decoded response, or the error. A
 * callback may instead implement the completed / error / cancelled form, which these defaults
 * hand the result to.
 */
public interface RequestCallback {
    default void onSuccess(Object response) {
        onCompleted(response);
    }

    default void onFail(ServerError error) {
        onErrorOccured(error);
    }

    default void onCompleted(Object response) {
    }

    default void onErrorOccured(ServerError error) {
    }

    default void onCancelled() {
    }
}
