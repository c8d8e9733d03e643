/*
 * Holds what one attempt of BaseRequest.makeRequest produced, including a body stream that stays
 * open until consume closes it; consume ignores close errors.
 */
package com.ixlavik.lingdo.lib.request;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;

public class BaseResponse {
    public boolean isTimeout;
    public boolean isException;
    public int mResponseCode;
    public InputStream mResponseStream;
    public long contentLength;
    public String contentType;
    public Header[] mAllHeaders;
    public BaseRequest mBaseRequest;
    
    public Exception exception;

    /**
     * Set by BaseRequest from getFinalUrl.
     */
    String mUrl;

    /**
     * 请求完成后处理返回的response
     */
    public void consume() {
        if (mResponseStream != null) {
            try {
                mResponseStream.close();
            } catch (IOException e) {
            }
        }
    }
    
    /**
     * 获取请求的url标识
     */
    public String getUrl() {
    	return mUrl;
    }
}
