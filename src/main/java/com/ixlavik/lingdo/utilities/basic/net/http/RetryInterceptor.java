/*
 * OkHttp interceptor that repeats a call while the response is not successful, up to maxRetries
 * extra attempts, and returns the last response.
 */
package com.ixlavik.lingdo.utilities.basic.net.http;

import com.ixlavik.lingdo.utilities.basic.support.LingdoLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 重试拦截器
 */
public class RetryInterceptor implements Interceptor {
    /**
     * Zero or a negative value means the request is sent once with no retries.
     */
    public int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // Each call counts its own retries, so the maxRetries cap applies to every call through one
        // interceptor separately.
        int retryNum = 0;
        System.out.println("retryNum=" + retryNum);
        LingdoLog.error("okhttp", "重试一次" + retryNum);
        Response response = chain.proceed(request);

        // If every attempt fails with maxRetries 2, the request is sent three times in all. The
        // loop exits on the first successful response. IOExceptions from proceed are not caught,
        // so they end the loop.
        while (!response.isSuccessful() && retryNum < maxRetries) {
            retryNum++;
            // The failed response is closed before the next attempt so that it does not stay open
            // while it is replaced.
            response.close();
            System.out.println("retryNum=" + retryNum);
            LingdoLog.error("okhttp", "重试一次" + retryNum);
            response = chain.proceed(request);
        }
        return response;
    }
}
