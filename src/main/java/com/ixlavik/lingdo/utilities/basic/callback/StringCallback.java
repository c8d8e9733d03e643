/*
 * Returns the response body unchanged as a String and fails with BasicException code -10000 only
 * when the body is empty. onErrorOld converts any failure into a BasicException, keeping one that
 * already is and otherwise using the HTTP code. It then passes that exception to the abstract
 * onError(BasicException, int) overload, while the onError(Call, Exception, int) override does
 * nothing.
 */
package com.ixlavik.lingdo.utilities.basic.callback;

import android.text.TextUtils;

import com.ixlavik.lingdo.utilities.basic.exception.BasicException;
import com.ixlavik.lingdo.utilities.basic.http.callback.ResponseCallback;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

@SuppressWarnings("unused")
public abstract class StringCallback extends ResponseCallback<String> {
    public static final String TAG = "BasicCallback";
    protected Gson mGson;
    private long mExpireTime;
    public Type mType;
    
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
        // The static type BasicException selects the abstract overload, not the empty override
        // above.
        onError(exception, id);
    }
    
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String responseString = response.body().string();
        if (TextUtils.isEmpty(responseString)) {
            throw new BasicException(-10000, "服务器返回数据解析错误", responseString);
        }
        return responseString;
    }
    
    public abstract void onError(BasicException e, int errorProcessType);
}
