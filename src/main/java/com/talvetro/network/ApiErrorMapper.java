/*
 * Turns failures into ApiException values that carry a numeric code. fromThrowable classifies
 * exceptions raised while making or parsing a request. fromResponse wraps a server reply, and for
 * login codes 103 and 104 it also posts an empty TextValue on the default EventBus so a subscriber
 * can react.
 */
package com.talvetro.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.talvetro.baselibrary.event.TextValue;
import com.talvetro.baselibrary.util.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ApiErrorMapper {
    /**
     * The ERROR_* codes are local categories in the 1000 range, separate from server codes such as
     * 103 and 104, which fromResponse passes through unchanged.
     */
    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_PARSE = 1001;
    public static final int ERROR_NETWORK = 1002;
    public static final int ERROR_SERVER = 1003;

    public static final int CODE_LOGIN_INVALID = 103;
    public static final int CODE_LOGIN_EXPIRED = 104;

    public static ApiException fromThrowable(Throwable throwable) {
        ApiException exception;
        // Parse errors keep the exception's own message, which may be null. Connection, DNS and
        // timeout errors are logged and get one fixed network message. Anything else becomes
        // ERROR_UNKNOWN with its message.
        if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            exception = new ApiException(ERROR_PARSE, throwable.getMessage());
        } else if (throwable instanceof ConnectException) {
            Logger.log(throwable.getMessage());
            exception = new ApiException(ERROR_NETWORK, "网络错误");
        } else if (throwable instanceof UnknownHostException
                || throwable instanceof SocketTimeoutException) {
            Logger.log(throwable.getMessage());
            exception = new ApiException(ERROR_NETWORK, "网络错误");
        } else {
            exception = new ApiException(ERROR_UNKNOWN, throwable.getMessage());
        }
        return exception;
    }


    public static ApiException fromResponse(ApiResponse response) {
        int code = response.getCode();
        Logger.log("code = " + code);
        String message = response.getMessage();
        ApiException exception;
        // For 103 or 104, the server's msg is replaced by a fixed re-login text. Other codes keep
        // the server's code and msg as they are.
        if (code == CODE_LOGIN_INVALID || code == CODE_LOGIN_EXPIRED) {
            exception = new ApiException(code, "登录已失效，请重新登录");
            EventBus.getDefault().post(new TextValue());
            Logger.log("登录已失效，请重新登录");
        } else {
            exception = new ApiException(code, message);
        }
        return exception;
    }
}
