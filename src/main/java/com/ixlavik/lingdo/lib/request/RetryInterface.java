package com.ixlavik.lingdo.lib.request;

/**
 * Tells BaseRequest.makeRequest how often a request may be repeated and whether a response calls
 * for another attempt.
 */
public interface RetryInterface {
    int retryTimes();

    boolean needRetry(BaseResponse response);
}
