/*
 * Builds and configures OkHttp clients and sends requests described by HttpRequest. initClient and
 * cloneClient both go through buildClient, which applies the 15-second connect and read timeouts
 * and passes the finished client to HttpClient2.getInstance. execute turns an HttpRequest into a
 * CallBuilder and enqueues it, sending build or enqueue failures to the callback. cancel forwards
 * a request tag to HttpClient2.
 */
package com.ixlavik.lingdo.utilities.basic.net.http;

import com.ixlavik.lingdo.utilities.basic.http.HttpClient2;
import com.ixlavik.lingdo.utilities.basic.http.callback.ResponseCallback;
import com.ixlavik.lingdo.utilities.basic.http.model.CallBuilder;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

/**
 * http请求管理类
 */
public class HttpManager {
    public final static String TAG = "HttpManager";
    public final static String EMPTY = "";

    private static List<String> hostList = null;
    /**
     * 连接超时时长设置请求时长（15s）
     */
    public final static int TIMEOUT_MILLIS = 15 * 1000;

    private HttpManager() {
    }

    /**
     * Does not go through buildClient, so the returned client keeps the builder's own timeouts and
     * is not handed to HttpClient2. Any setup failure is rethrown unchecked.
     */
    public static OkHttpClient buildSslClient(OkHttpClient.Builder builder) {
        try {
            // Null trust managers select the platform defaults, so server certificates are validated
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());

            builder.sslSocketFactory(sslContext.getSocketFactory());
            return builder.build();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 初始化
     */
    public static void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The built client is not returned here; it is only passed on to HttpClient2.
        buildClient(builder);
    }

    public static OkHttpClient cloneClient(OkHttpClient client) {
        // newBuilder starts from the existing client's settings, so only the two timeouts are
        // overridden.
        OkHttpClient.Builder builder = client.newBuilder();
        OkHttpClient okHttpClient = buildClient(builder);
        return okHttpClient;
    }

    private static OkHttpClient buildClient(OkHttpClient.Builder builder) {
        OkHttpClient okHttpClient = builder.connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).build();

        HttpClient2.getInstance(okHttpClient);
        return okHttpClient;
    }

    public static void execute(HttpRequest request, ResponseCallback callback) {
        try {
            CallBuilder callBuilder = request.build();
            callBuilder.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            // With no callback there is nowhere to report the failure, so it surfaces as a
            // NullPointerException instead.
            if (callback == null) {
                throw new NullPointerException("value for name " + callback + " == null");
            }
            // -10000 is the same value as ResponseKeys.PARSE_ERROR_CODE.
            callback.onError(null, e, -10000);
        }
    }

    public static void cancel(Object tag) {
        // A null tag is ignored rather than passed to HttpClient2.
        if (tag != null) {
            HttpClient2.getInstance().cancel(tag);
        }
    }
}
