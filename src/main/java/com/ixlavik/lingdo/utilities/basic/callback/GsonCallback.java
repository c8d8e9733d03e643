/*
 * Turns an HTTP response body into an object of type T with Gson. T is taken at construction from
 * the type argument that the concrete subclass gives to GsonCallback. parseNetworkResponse reads
 * the body as a string and turns an empty body or any Gson failure into a BasicException with code
 * -10000 that keeps the raw body. onErrorOld passes a BasicException through unchanged, wraps
 * anything else with the given HTTP code, and hands the result to the subclass's onRequestError.
 */
package com.ixlavik.lingdo.utilities.basic.callback;

import android.text.TextUtils;

import com.ixlavik.lingdo.utilities.basic.exception.BasicException;
import com.ixlavik.lingdo.utilities.basic.http.callback.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

@SuppressWarnings("unused")
public abstract class GsonCallback<T> extends ResponseCallback<T> {
    public static final String TAG = "BasicCallback";
    protected Gson gson = new Gson();
    
    public Type type;
    private long timeoutMillis;
    
    public GsonCallback() {
        // getClass() is the runtime subclass, so an anonymous subclass such as new
        // GsonCallback<User>() { ... } yields User, while a subclass that extends GsonCallback
        // without a type argument throws here.
        this.type = resolveType(getClass());
    }
    
    public GsonCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        this.type = resolveType(getClass());
    }
    
    public static Type resolveType(Class<?> subClass) {
        
        // Only the immediate superclass is inspected, so a subclass whose direct parent is a
        // non-generic class also reaches the exception below.
        Type superclass = subClass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the first type argument is used.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
    
    
    @Override
    public void onError(Call call, Exception e, int errorProcessType) {
    
    }
    
    @Override
    public void onErrorOld(Call call, Exception e, int id, int httpCode) {
        BasicException exception = null;
        if (e instanceof BasicException) {
            exception = (BasicException) e;
        } else {
            exception = new BasicException(httpCode, e.getMessage(), null);
        }
        onRequestError(exception, id);
    }
    
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // string() consumes the body stream, so the body cannot be read a second time afterwards.
        String responseString = response.body().string();
        if (TextUtils.isEmpty(responseString)) {
            throw new BasicException(-10000, "服务器返回数据解析错误", responseString);
        }
        try {
            return gson.fromJson(responseString, type);
        } catch (Exception e) {
            throw new BasicException(-10000, "服务器返回数据解析错误:" + e.getMessage(), responseString);
        }
    }
    
    public abstract void onRequestError(BasicException exception, int id);
}
