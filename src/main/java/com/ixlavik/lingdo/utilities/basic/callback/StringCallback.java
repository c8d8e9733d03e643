package com.ixlavik.lingdo.utilities.basic.callback;

import android.text.TextUtils;

import com.ixlavik.lingdo.utilities.basic.exception.BasicException;
import com.ixlavik.lingdo.utilities.basic.http.callback.ResponseCallback;
import com.ixlavik.lingdo.utilities.basic.thirdparty.a.a.ae;
import com.ixlavik.lingdo.utilities.basic.thirdparty.a.a.e;
import com.ixlavik.lingdo.utilities.basic.thirdparty.gson.Gson;

import java.lang.reflect.Type;

/**
 * Hands back the response text unparsed. Only a null or empty body counts as a parse error.
 */
@SuppressWarnings("unused")
public abstract class StringCallback extends ResponseCallback<String> {
    public static final String TAG = "BasicCallback";
    protected Gson mGson;
    private long mExpireTime;
    public Type mType;
    
    @Override
    public void onError(e call, Exception e, int errorProcessType) {
    
    }
    
    @Override
    public void onErrorOld(e call, Exception e, int id, int httpCode) {
        BasicException exception = null;
        if (e instanceof BasicException) {
            exception = (BasicException) e;
        } else {
            exception = new BasicException(httpCode, e.getMessage(), null);
        }
        // This goes to the abstract two-argument onError, not the empty three-argument override
        // above.
        onError(exception, id);
    }
    
    @Override
    public String parseNetworkResponse(ae response, int id) throws Exception {
        String responseString = response.h().g();
        // An empty body is rejected even though nothing is parsed afterwards.
        if (TextUtils.isEmpty(responseString)) {
            throw new BasicException(-10000, "服务器返回数据解析错误", responseString);
        }
        return responseString;
    }
    
    public abstract void onError(BasicException e, int errorProcessType);
}
