/*
 * OkHttp interceptor that inspects every response after the request proceeds. It buffers the whole
 * body and decodes a copy using the Content-Type charset, or UTF-8 when none is given or it is
 * unsupported. If the JSON code is 104 or 103, it posts a TextValue carrying the server's msg on
 * the default EventBus. The response is returned as is in every case, so downstream readers still
 * get the full body.
 */
package com.talvetro.network;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import com.talvetro.baselibrary.event.TextValue;
import com.talvetro.baselibrary.util.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginExpiredInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String resultString;
        ResponseBody responseBody = response.body();
        try {
            //读取缓冲区的副本，原响应体仍可被后续读取
            BufferedSource source = responseBody.source();
            // Loads the entire body into memory before anything downstream reads it, so a large or
            // streamed body is fully buffered here.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(Charset.forName("UTF-8"));
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            resultString = buffer.clone().readString(charset);
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                int code = jsonObject.getInt("code");
                //登录失效时通知重新登录
                if (code == ApiErrorMapper.CODE_LOGIN_EXPIRED || code == ApiErrorMapper.CODE_LOGIN_INVALID) {
                    TextValue event = new TextValue();
                    event.setValue(jsonObject.getString("msg"));
                    EventBus.getDefault().post(event);
                    Logger.log("登录已失效，请重新登录");
                }
            } catch (Exception e) {
                // A body that is not JSON, or that lacks an int code or a msg string, ends up here
                // and is treated as a normal reply.
                Logger.log("返回正常");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}
