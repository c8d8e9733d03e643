package com.zalrivio.lib.internal;

import android.os.Handler;
import android.os.Looper;

import com.zalrivio.lib.config.ServerConfig;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pay framework's server calls: a path is put under the pay server's base
 * ({@link ServerConfig#baseUrl}) and sent through the SDK's request machinery, which signs it and
 * decodes the response ({"result":{...}} into the given class, or a ServerError). The last response
 * text is kept in the cache under "response_string". Callbacks run on the main thread.
 */
public final class RequestExecutor {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private RequestExecutor() {
    }

    public static void makeRequestInBackground(final String method, final String path,
            final HashMap<String, Object> params, final int flags, final Class<?> type,
            final RequestCallback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = makeBlockRequest(method, path, params, flags, type);
                if (callback != null) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result instanceof ServerError) {
                                callback.onFail((ServerError) result);
                            } else {
                                callback.onSuccess(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Runs the request on the calling thread: the decoded response or a ServerError. */
    public static Object makeBlockRequest(String method, String path, HashMap<String, Object> params,
            int flags, Class<?> type) {
        String url = path.startsWith("http") ? path : ServerConfig.baseUrl + path;
        Object result = com.ixlavik.lingdo.lib.internal.RequestExecutor.makeBlockRequest(method, url,
                params, flags, type == null ? String.class : type);
        if (result instanceof com.ixlavik.lingdo.lib.internal.ServerError) {
            return ServerError.of((com.ixlavik.lingdo.lib.internal.ServerError) result);
        }
        IxlavikCache.get().put("response_string", String.valueOf(result));
        return result;
    }
}
