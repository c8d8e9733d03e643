package com.ixlavik.lingdo.utilities.basic.http.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives one HTTP call of HttpClient2: parseNetworkResponse turns the response into T on the
 * network thread; onResponse, onErrorOld and onAfter then run on the dispatcher (main thread).
 */
public abstract class ResponseCallback<T> {

    /** Used when a call is enqueued without a callback: it reads nothing and reports nothing. */
    public static final ResponseCallback CALLBACK_DEFAULT = new ResponseCallback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onErrorOld(Call call, Exception e, int id, int code) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };

    /** Before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** After onResponse or onErrorOld. */
    public void onAfter(int id) {
    }

    /** Whether the response is to be parsed; a 2xx status by default. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onErrorOld(Call call, Exception e, int id, int code);

    public abstract void onResponse(T response, int id);
}
