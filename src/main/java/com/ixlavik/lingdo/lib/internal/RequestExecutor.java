/*
 * Sends the SDK's HTTP calls and hands back decoded results. Every entry point fills a
 * RequestBuilder, which resolves the URL with wrapUrl, copies its settings into a GetRequest or
 * PostRequest and runs it on one shared HttpClient. ResponseWrapper then turns the response into
 * the result object. The background variants run the same blocking call on one shared four-thread
 * pool and pass the result to deliver, which posts to the main looper. The client, the pool and
 * the main Handler are static and shared by every caller in the process.
 */
package com.ixlavik.lingdo.lib.internal;

import android.os.Handler;
import android.os.Looper;

import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.request.BaseRequest;
import com.ixlavik.lingdo.lib.request.BaseResponse;
import com.ixlavik.lingdo.lib.request.GetRequest;
import com.ixlavik.lingdo.lib.request.OAuthUtils;
import com.ixlavik.lingdo.lib.request.PostRequest;
import com.ixlavik.lingdo.lib.request.RetryInterface;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Makes the SDK's HTTP calls (Apache HttpClient). A path that does not start with "http" is put
 * under one of the SDK's server bases, chosen by the request flags: {@link #FLAG_PAYMENT} the
 * payment server, {@link #FLAG_SECURE} the secure server, otherwise the feed server
 * (IdsLingdoConfig). {@link #FLAG_OAUTH} signs the request with an OAuth header unless
 * {@link #FLAG_UNSIGNED} is set or the caller gives its own. Other flag bits are kept for the
 * callers that set them and change nothing here.
 * <p>
 * Background requests report to their callback on the main thread; the response is decoded by
 * ResponseWrapper into the given class (null keeps the body text) or a ServerError.
 */
public class RequestExecutor {

    /**
     * Bits of the flags int. wrapUrl tests FLAG_PAYMENT before FLAG_SECURE, so the payment base
     * wins when both are set. FLAG_UNSIGNED cancels FLAG_OAUTH in build: flags 0x1000100 carry
     * both bits and get no Authorization header.
     */
    public static final int FLAG_OAUTH = 0x100;
    public static final int FLAG_SECURE = 0x1000;
    public static final int FLAG_PAYMENT = 0x100000;
    public static final int FLAG_UNSIGNED = 0x1000000;

    /**
     * Thirty seconds in milliseconds. It is the timeout of makeBlockRequest without a timeout
     * argument and the starting value of every RequestBuilder.
     */
    private static final long DEFAULT_TIMEOUT = 30 * 1000L;

    /**
     * Both are created on first use by their synchronized getters, so two threads asking at once
     * still get the same instance.
     */
    private static HttpClient sHttpClient;
    private static ThreadPoolExecutor sExecutor;
    /**
     * Created when the class loads and bound to the main looper, so deliver runs callbacks on the
     * UI thread whichever worker finished the request.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpClient getHttpClient() {
        if (sHttpClient == null) {
            // Up to 20 connections in all and 10 per route. The four pool threads can use the
            // client at the same time without waiting for a connection.
            PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
            manager.setMaxTotal(20);
            manager.setDefaultMaxPerRoute(10);
            sHttpClient = new DefaultHttpClient(manager);
        }
        return sHttpClient;
    }

    public static synchronized ThreadPoolExecutor getThreadPoolExecutor() {
        if (sExecutor == null) {
            // Core and maximum size are both 4 and the queue is unbounded. At most four requests
            // run at once, later ones wait in submission order, and execute never rejects a task.
            // With allowCoreThreadTimeOut, threads that stay idle for 30 seconds end, so an idle
            // SDK holds no threads.
            sExecutor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            sExecutor.allowCoreThreadTimeOut(true);
        }
        return sExecutor;
    }

    public static void makeRequestInBackground(String method, String path, Map<String, ?> params, int flags,
            RequestCallback callback) {
        // A null type leaves the response as body text, following the class comment.
        makeRequestInBackground(method, path, params, flags, null, callback);
    }

    public static void makeRequestInBackground(final String method, final String path, final Map<String, ?> params,
            final int flags, final Class<?> type, final RequestCallback callback) {
        getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The blocking request runs on the pool thread. Its result, a decoded object or a
                // ServerError, then goes to the main thread.
                deliver(makeBlockRequest(method, path, params, flags, type), callback);
            }
        });
    }

    /** Runs the request on the calling thread: the decoded response or a ServerError. */
    public static Object makeBlockRequest(String method, String path, Map<String, ?> params, int flags,
            Class<?> type) {
        return makeBlockRequest(method, path, params, flags, type, DEFAULT_TIMEOUT);
    }

    public static Object makeBlockRequest(String method, String path, Map<String, ?> params, int flags,
            Class<?> type, long timeout) {
        // The path becomes a full URL before the builder sees it. The flags reach both the URL
        // choice and the built request through getFlags.
        RequestBuilder builder = new RequestBuilder();
        builder.setMethod(method);
        builder.setUrl(RequestBuilder.wrapUrl(path, flags));
        builder.setFlags(flags);
        builder.setParams(params);
        builder.setTimeout(timeout);
        // build copies the builder's settings, so the request no longer depends on the builder
        // once it is made.
        BaseResponse response = builder.build().makeRequest(getHttpClient());
        return new ResponseWrapper(response).asObject(type);
    }

    /** Fetches an image: a Bitmap or a ServerError. */
    public static Object makeBitmapRequest(String url) {
        RequestBuilder builder = new RequestBuilder();
        builder.setMethod("GET");
        builder.setUrl(url);
        // The URL goes in as given, without wrapUrl, so it must be complete. FLAG_UNSIGNED keeps
        // the OAuth header off.
        builder.setFlags(FLAG_UNSIGNED);
        return new ResponseWrapper(builder.build().makeRequest(getHttpClient())).asBitmap();
    }

    public static void makeBitmapRequestInBackground(final String url, final RequestCallback callback) {
        getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                deliver(makeBitmapRequest(url), callback);
            }
        });
    }

    /**
     * With a null callback the result is dropped and nothing is posted.
     */
    private static void deliver(final Object result, final RequestCallback callback) {
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The type of the result selects the path: a ServerError goes to onFail, anything
                // else, including null, goes to onSuccess.
                if (result instanceof ServerError) {
                    callback.onFail((ServerError) result);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Builds a GET or POST request (form body) with the SDK's user agent and, for signed flags,
     * an OAuth Authorization header.
     */
    public static class RequestBuilder {
        /**
         * build also treats a null method as GET and uppercases the rest, so "post" sends a POST.
         */
        private String mMethod = "GET";
        private String mUrl;
        private int mFlags;
        /**
         * A copy of the caller's map. Later changes to that map do not reach the request or its
         * OAuth signature.
         */
        private HashMap<String, Object> mParams;
        private long mTimeout = DEFAULT_TIMEOUT;
        private RetryInterface mRetry;
        /**
         * Insertion order is kept, so headers are set on the request in the order they were added.
         */
        private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

        /** The full URL of a path for these flags; a URL starting with "http" is kept. */
        public static String wrapUrl(String path, int flags) {
            // Any path that starts with "http", including https URLs, is used unchanged and the
            // flags do not pick a base.
            if (path.startsWith("http")) {
                return path;
            }
            String base = (flags & FLAG_PAYMENT) != 0 ? IdsLingdoConfig.IDSLINGDO_PAYMENT_URL
                    : (flags & FLAG_SECURE) != 0 ? IdsLingdoConfig.IDSLINGDO_SECURE_URL
                    : IdsLingdoConfig.IDSLINGDO_FEED_URL;
            // One leading slash is dropped, so "/user/info" and "user/info" give the same URL.
            // "//x" keeps one slash.
            return base + (path.startsWith("/") ? path.substring(1) : path);
        }

        public RequestBuilder setMethod(String method) {
            mMethod = method;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public RequestBuilder setFlags(int flags) {
            mFlags = flags;
            return this;
        }

        public RequestBuilder setParams(Map<String, ?> params) {
            // Null stays null. Any other map is copied.
            mParams = params == null ? null : new HashMap<String, Object>(params);
            return this;
        }

        public RequestBuilder setTimeout(long timeout) {
            mTimeout = timeout;
            return this;
        }

        public RequestBuilder setHeader(String name, String value) {
            // A later value of the same name replaces the earlier one. A caller's Authorization or
            // User-Agent entry, even a null one, stops build from adding its own. A null value is
            // then skipped by addHeaders, so no such header is sent.
            mHeaders.put(name, value);
            return this;
        }

        public RequestBuilder setRetryInterface(RetryInterface retry) {
            mRetry = retry;
            return this;
        }

        public BaseRequest build() {
            // Snapshot of the fields into finals, with the headers copied as well. Setter calls
            // after build leave the returned request unchanged.
            final String url = mUrl;
            final int flags = mFlags;
            final HashMap<String, Object> params = mParams;
            final long timeout = mTimeout;
            final RetryInterface retry = mRetry;
            final Map<String, String> headers = new LinkedHashMap<String, String>(mHeaders);
            final String method = mMethod == null ? "GET" : mMethod.toUpperCase();
            // The signature covers the method, URL and parameters as they are at build time, so
            // the request must go out unchanged.
            if ((flags & FLAG_OAUTH) != 0 && (flags & FLAG_UNSIGNED) == 0 && !headers.containsKey("Authorization")) {
                headers.put("Authorization", OAuthUtils.getOAuthHeader(method, url, params, true));
            }
            // The user agent comes from IdsLingdoCache. When that lookup fails the request is sent
            // without a User-Agent header from here.
            String userAgent = userAgent();
            if (userAgent != null && !headers.containsKey("User-Agent")) {
                headers.put("User-Agent", userAgent);
            }
            // Only POST gets a PostRequest. Any other method, such as PUT or DELETE, is built as a
            // GetRequest.
            if ("POST".equals(method)) {
                return new PostRequest() {
                    @Override protected int getFlags() { return flags; }
                    @Override protected String getPath() { return url; }
                    @Override protected HashMap<String, ?> getData() { return params; }
                    @Override protected long getTimeout() { return timeout; }
                    @Override protected RetryInterface getRetryInterface() { return retry; }
                    @Override protected void onBeforeExecute(HttpClient client, HttpUriRequest request) {
                        // The base class runs first. The headers added afterwards overwrite any
                        // header of the same name it set, since setHeader replaces an existing
                        // value.
                        super.onBeforeExecute(client, request);
                        addHeaders(request, headers);
                    }
                };
            }
            return new GetRequest() {
                @Override protected int getFlags() { return flags; }
                @Override protected String getPath() { return url; }
                @Override protected HashMap<String, ?> getData() { return params; }
                @Override protected long getTimeout() { return timeout; }
                @Override protected RetryInterface getRetryInterface() { return retry; }
                @Override protected void onBeforeExecute(HttpClient client, HttpUriRequest request) {
                    super.onBeforeExecute(client, request);
                    addHeaders(request, headers);
                }
            };
        }

        private static String userAgent() {
            try {
                return IdsLingdoCache.get().getUserAgent();
            } catch (RuntimeException notInitialized) {
                return null;
            }
        }

        static void addHeaders(HttpUriRequest request, Map<String, String> headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Null values are skipped, so a null entry only suppresses the automatic header.
                if (header.getValue() != null) {
                    request.setHeader(header.getKey(), header.getValue());
                }
            }
        }
    }
}
