/*
 * Wraps one HTTP request for OkHttp. The HttpRequest tag builds the Request, and newCall turns it
 * into a Call on either the shared HttpClient2 client or a copy of it with custom timeouts;
 * enqueue or execute then run it. request and call are overwritten on every newCall, so
 * getRequest, getCall and cancel always refer to the latest call. Timeout setters must be called
 * before newCall to take effect.
 */
package com.ixlavik.lingdo.utilities.basic.http.model;

import com.ixlavik.lingdo.utilities.basic.http.HttpClient2;
import com.ixlavik.lingdo.utilities.basic.http.callback.ResponseCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 作用:http请求对象
 */
public class CallBuilder {
    // 客户端(与服务器交互)
    private OkHttpClient client;
    // 网络请求创建对象
    private Call call;
    // 请求类
    private Request request;
    // 请求标示
    private HttpRequest tag;
    // 连接超时
    private long connectTimeout;
    // 读取超时
    private long readTimeout;
    // 写入超时
    private long writeTimeout;
    // 监听
    private Callback eventListener;
    // 重试机制
    protected int retryLimit = 0;
    // 重定向
    private int redirectLimit = 1;

    public CallBuilder(HttpRequest tag) {
        this.tag = tag;
    }

    /**
     * 连接的超时时间。默认单位为毫秒
     */
    public CallBuilder setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    /**
     * 读取数据的超时时间。默认单位为毫秒
     */
    public CallBuilder setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    /**
     * 写入数据的超时时间。默认单位为毫秒
     */
    public CallBuilder setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    /**
     * 创建网络请求调用
     */
    public Call newCall(ResponseCallback callback) {
        request = buildRequest(callback); // 请求对象
        // When all three timeouts are zero or negative, the shared client is used as is.
        if (connectTimeout <= 0 && readTimeout <= 0 && writeTimeout <= 0) {
            call = HttpClient2.getInstance().getClient().newCall(request);
        } else {//<=0设置默认值，超时时间，否则实例化一个请求
            // Once any timeout is set, the unset ones fall back to 10000 ms. For example,
            // setReadTimeout(30000) alone gives connect 10000, read 30000 and write 10000. The
            // defaults are written back into the fields, so later calls see all three as positive.
            connectTimeout = (connectTimeout > 0 ? connectTimeout : 10 * 1000);
            readTimeout = (readTimeout > 0 ? readTimeout : 10 * 1000);
            writeTimeout = (writeTimeout > 0 ? writeTimeout : 10 * 1000);
            // 初始化client
            client = HttpClient2.getInstance().getClient()
                    .newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .build();
            // 要执行的内容
            call = client.newCall(request);
        }
        return call;
    }

    // 由请求标示生成请求对象
    private Request buildRequest(ResponseCallback callback) {
        return tag.createRequest(callback);
    }

    /**
     * newCall runs first so that request is built before onBefore receives it together with the
     * tag's id. Dispatch is handed to HttpClient2.enqueue along with this builder. A null callback
     * skips onBefore but is still passed to buildRequest and HttpClient2.
     */
    public void enqueue(ResponseCallback callback) {
        newCall(callback);
        if (callback != null) {
            callback.onBefore(request, getTag().getId());
        }
        // 执行
        HttpClient2.getInstance().enqueue(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public HttpRequest getTag() {
        return tag;
    }

    /**
     * Builds the request with a null callback and blocks in Call.execute; network IOExceptions
     * propagate to the caller.
     */
    public Response execute() throws IOException {
        newCall(null);
        return call.execute();
    }

    /**
     * Cancels only the call from the latest newCall; before any call exists it does nothing.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public Callback getEventListener() {
        return eventListener;
    }

    public void setEventListener(Callback eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Defaults to 0 retries; redirectLimit defaults to 1.
     */
    public int getRetryLimit() {
        return retryLimit;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public int getRedirectLimit() {
        return redirectLimit;
    }

    public void setRedirectLimit(int redirectLimit) {
        this.redirectLimit = redirectLimit;
    }
}
