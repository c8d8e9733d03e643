/*
 * Parses a JSON response envelope by its numeric "code" field. When code is 0, the whole body is
 * deserialized with Gson into T, resolved from the subclass's type argument as in GsonCallback.
 * Otherwise the body itself is deserialized into a BasicException and thrown. An empty body,
 * malformed JSON or a null parse result becomes a BasicException with code -10000 carrying the raw
 * body. onErrorOld keeps a BasicException as it is, so a server-side code reaches onRequestError
 * with its own value rather than the HTTP status.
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

import org.json.JSONObject;

/**
 * @info : 返回实体类
 */
@SuppressWarnings("unused")
public abstract class ModelCallback<T> extends ResponseCallback<T> {
    public static final String TAG = "BasicCallback";
    protected Gson gson = new Gson();
    public Type type;
    private long timeoutMillis;
    
    public ModelCallback() {
        this.type = resolveType(getClass());
    }
    
    public ModelCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        this.type = resolveType(getClass());
    }
    
    public static Type resolveType(Class<?> subClass) {
        
        Type superclass = subClass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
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
        String responseString = response.body().string();
        if (TextUtils.isEmpty(responseString)) {
            throw new BasicException(-10000, "服务器返回数据解析错误", responseString);
        }
        try {
            // new JSONObject rejects a body that is not a JSON object, for instance a top-level
            // array, and that JSONException ends in the -10000 branch.
            JSONObject jo = new JSONObject(responseString);
            Integer code = null;
            if ((jo != null) && (jo.has("code"))) {
                // getInt throws when "code" cannot be read as a number, which also ends as -10000;
                // a missing key leaves code null and takes the error branch.
                code = jo.getInt("code");
            }
            // For example, {"code":0,...} is parsed into T, while {"code":3,"desc":"x"} becomes a
            // thrown BasicException with code 3 and desc "x".
            if ((code != null) && (code == 0)) {
                // The full envelope is given to Gson, not a nested field, so T has to model the
                // code field and its siblings.
                T data = (T) gson.fromJson(responseString, type);
                if (data == null) {
                    throw new BasicException(-10000, "服务器返回数据解析错误", responseString);
                }
                return data;
            } else {
                // The body is read as a BasicException (the server's code and desc) and thrown.
                BasicException exception = gson.fromJson(responseString, BasicException.class);
                throw exception;
            }
        } catch (BasicException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure in this block, including malformed JSON, becomes code -10000, and
            // the raw body is kept in result.
            throw new BasicException(-10000, "服务器返回数据解析错误:" + e.getMessage(), responseString);
        }
    }
    
    public abstract void onRequestError(BasicException exception, int id);
}
