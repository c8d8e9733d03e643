/*
 * Runs HTTP calls built by a CallBuilder on a shared OkHttpClient and delivers each outcome to a
 * ResponseCallback. The client belongs to a lazily created singleton, and static factories hand
 * out a builder per request method. enqueue wraps the ResponseCallback in an OkHttp Callback that
 * may retry timeouts, validates and parses the response on OkHttp's callback thread, and posts the
 * result through the Dispatcher. There, onErrorOld or onResponse runs before onAfter in one task.
 * The listener is stored on the CallBuilder before the first call starts because retries reuse it,
 * and cancel stops calls whose request tag equals the given object.
 */
package com.ixlavik.lingdo.utilities.basic.http;

import com.ixlavik.lingdo.utilities.basic.http.builder.FileBuilder;
import com.ixlavik.lingdo.utilities.basic.http.builder.GetBuilder;
import com.ixlavik.lingdo.utilities.basic.http.builder.HeadBuilder;
import com.ixlavik.lingdo.utilities.basic.http.builder.MethodBuilder;
import com.ixlavik.lingdo.utilities.basic.http.builder.PostBuilder;
import com.ixlavik.lingdo.utilities.basic.http.builder.RequestBuilder;
import com.ixlavik.lingdo.utilities.basic.http.callback.ResponseCallback;
import com.ixlavik.lingdo.utilities.basic.http.dispatch.Dispatcher;
import com.ixlavik.lingdo.utilities.basic.http.model.CallBuilder;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

@SuppressWarnings("unused")
public class HttpClient2 {
    /**
     * 1000 * 10 = 10,000; this class does not read it itself.
     */
    public static final long DEFAULT_TIMEOUT = 1000 * 10;
    private OkHttpClient       client;
    private Dispatcher         dispatcher;
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance.
     */
    private static volatile HttpClient2 instance;
    
    /**
     * A null client is replaced by a newly constructed OkHttpClient.
     */
    public HttpClient2(OkHttpClient client) {
        if (null == client) {
            this.client = new OkHttpClient();
        } else {
            this.client = client;
        }
        dispatcher = Dispatcher.getInstance();
    }
    
    /**
     * Only the first call's client counts: if getInstance() runs first, a default OkHttpClient is
     * created, and a later getInstance(custom) returns that same instance and ignores custom.
     */
    public static HttpClient2 getInstance(OkHttpClient client) {
        if (instance == null) {
            synchronized (HttpClient2.class) {
                if (null == instance) {
                    instance = new HttpClient2(client);
                }
            }
        }
        return instance;
    }
    
    public static HttpClient2 getInstance() {
        return getInstance(null);
    }
    
    public Executor getExecutor() {
        return dispatcher.getExecutor();
    }
    
    public OkHttpClient getClient() {
        return client;
    }
    
    public static RequestBuilder newRequestBuilder() {
        return new RequestBuilder();
    }
    
    public static HeadBuilder newHeadBuilder() {
        return new HeadBuilder();
    }
    
    public static PostBuilder newPostBuilder() {
        return new PostBuilder();
    }
    
    public static GetBuilder newGetBuilder() {
        return new GetBuilder();
    }
    
    public static MethodBuilder newPutBuilder() {
        return new MethodBuilder("PUT");
    }
    
    
    public static FileBuilder newFileBuilder() {
        return new FileBuilder();
    }
    
    public static MethodBuilder delete() {
        return new MethodBuilder("DELETE");
    }
    
    public static MethodBuilder newPatchBuilder() {
        return new MethodBuilder("PATCH");
    }
    
    
    /**
     * Http Method
     */
    public static class HttpMethod {
        public static final String HEAD   = "HEAD";
        public static final String DELETE = "DELETE";
        public static final String PUT    = "PUT";
        public static final String PATCH  = "PATCH";
    }
    
    public void enqueue(final CallBuilder cb, ResponseCallback callback) {
        if (callback == null) {
            // Substituting CALLBACK_DEFAULT gives the notify methods a non-null callback on this
            // path.
            callback = ResponseCallback.CALLBACK_DEFAULT;
        }
        final ResponseCallback finalCallback = callback;
        // The id is read once from the tag and stays the same across retries, so cb.getTag() must
        // not be null.
        final int id = cb.getTag().getId();
        
        Callback okCallback = new Callback() {
            
            @Override
            public void onFailure(Call call, IOException e) {
                // retry a timed-out request until the limit is reached
                if (e instanceof SocketTimeoutException
                        && cb != null && cb.getRetryLimit() < cb.getRedirectLimit()
                        && cb.getEventListener() != null) {
                    // getRetryLimit acts as a counter checked against getRedirectLimit: with a
                    // limit of 2, the first and second timeouts (counter 0, then 1) start a new
                    // call and the third is reported. The new call uses the same listener, so it
                    // shares cb, id and finalCallback.
                    cb.newCall(finalCallback).enqueue(cb.getEventListener());
                    cb.setRetryLimit(cb.getRetryLimit() + 1);
                } else {
                    // -200 arrives as the httpCode of onErrorOld, so the callbacks above turn a
                    // final network failure into a BasicException with code -200 and the
                    // IOException's message.
                    notifyFailure(call, e, finalCallback, id, -200);
                }
                
                
            }
            
            
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        notifyFailure(call, new IOException("Canceled!"), finalCallback, id, -200);
                        return;
                    }
                    
                    // A response the callback rejects is reported as an IOException whose message
                    // is the text from response.body(), or "" when body() is null.
                    if (!finalCallback.validateReponse(response, id)) {
                        // Reading the body here consumes it; the finally block then closes it.
                        notifyFailure(call, new IOException(response.body() != null ? response.body().string() : ""), finalCallback, id, response != null ? response.code() : -200);
                        return;
                    }
                    
                    // Parsing runs on OkHttp's thread and only delivery is posted. A
                    // BasicException thrown by a parser, such as ModelCallback's server error,
                    // lands in the catch below and is passed on unchanged by onErrorOld, keeping
                    // its own code.
                    Object o = finalCallback.parseNetworkResponse(response, id);
                    notifySuccess(o, finalCallback, id);
                } catch (Exception e) {
                    // A parse failure is reported with response.code() as the error value, falling
                    // back to -200 when there is no response.
                    notifyFailure(call, e, finalCallback, id, response != null ? response.code() : -200);
                    return;
                } finally {
                    // finally also runs after the early returns, so body() is closed on every path.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
                
                
            }
        };
        //先设置，在执行
        cb.setEventListener(okCallback);
        // The first attempt runs getCall(), while retries from onFailure run
        // newCall(finalCallback).
        cb.getCall().enqueue(okCallback);
    }
    
    //=================================================callback 转换
    public void notifyFailure(final Call call, final Exception e, final ResponseCallback callback, final int id, final int errorProcessType) {
        if (callback != null) {
            dispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    // A final outcome runs its handler and then onAfter in one task; a timeout
                    // that is retried triggers neither.
                    callback.onErrorOld(call, e, id, errorProcessType);
                    callback.onAfter(id);
                }
            });
        }
    }
    
    public void notifySuccess(final Object o, final ResponseCallback callback, final int id) {
        if (callback != null) {
            dispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(o, id);
                    callback.onAfter(id);
                }
            });
        }
    }
    
    /**
     * Cancels all queued and running calls with the given tag.
     *
     * @param tag the tag of the calls to cancel
     */
    public void cancel(Object tag) {
        // Both lists from client.dispatcher() are scanned. tag must not be null, or equals throws a
        // NullPointerException.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
