package com.talvetro.network;

import c.ae;
import c.af;
import c.w;
import c.x;

import com.talvetro.baselibrary.event.TextValue;
import com.talvetro.baselibrary.util.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Checks each response body for a login failure and posts a re-login event. The response itself is
 * always returned unchanged, even when reading fails.
 */
public class LoginExpiredInterceptor implements w {
    @Override
    public ae intercept(w.a chain) throws IOException {
        ae response = chain.a(chain.a());
        String resultString;
        af responseBody = response.h();
        try {
            //读取缓冲区的副本，原响应体仍可被后续读取
            d.e source = responseBody.c();
            source.b(Long.MAX_VALUE);
            d.c buffer = source.b();
            // UTF-8 stays in effect when there is no content type or the charset lookup throws
            // UnsupportedCharsetException.
            Charset charset = Charset.forName("UTF-8");
            x contentType = responseBody.a();
            if (contentType != null) {
                try {
                    charset = contentType.a(Charset.forName("UTF-8"));
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            resultString = buffer.D().a(charset);
            try {
                // A body that is not JSON, or that lacks an integer code, throws here and ends in
                // the catch below, so no event is posted.
                JSONObject jsonObject = new JSONObject(resultString);
                int code = jsonObject.getInt("code");
                //登录失效时通知重新登录
                if (code == ApiErrorMapper.CODE_LOGIN_EXPIRED || code == ApiErrorMapper.CODE_LOGIN_INVALID) {
                    TextValue event = new TextValue();
                    // If msg is missing, getString throws before the post and no event is sent.
                    event.setValue(jsonObject.getString("msg"));
                    EventBus.getDefault().post(event);
                    Logger.log("登录已失效，请重新登录");
                }
            } catch (Exception e) {
                Logger.log("返回正常");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}
