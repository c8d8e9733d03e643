/*
 * Builds a GET request whose URL is getPath with the getData entries appended as an encoded query
 * string. The URL is rebuilt on every attempt and kept as the final URL.
 */
package com.ixlavik.lingdo.lib.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * GET 请求，带URL参数和URL无参数形式
 */
public abstract class GetRequest extends BaseRequest {
    /**
     * Null until getInnerRequest first runs.
     */
    private String mUrl;

	protected final String getMethod() {
		return HttpGet.METHOD_NAME;
	}

    private final void appendGetParams(StringBuilder url, HashMap<String, ?> params) {
        if (params == null || params.size() == 0) {
            return;
        }

        int index = url.indexOf("?");
        if (index == -1) {
            url.append("?");
        } else {
            url.append("&");
        }

        Set<String> keys = params.keySet();

        boolean first = true;

        String encoding = getDefaultEncoder();
        try {
            for (String key : keys) {
                if (!first) {
                    url.append("&");
                }
                first = false;
                Object obj = params.get(key);

                url.append(URLEncoder.encode(key, encoding));
                url.append("=");
                url.append((obj != null) ? URLEncoder.encode(obj.toString(), encoding) : "");
            }
        } catch (UnsupportedEncodingException uee) {
        }
    }

	@Override
	public final String getFinalUrl() {
		return mUrl;
	}

	@Override
	protected final HttpUriRequest getInnerRequest() {
		StringBuilder url = new StringBuilder(getPath());
        appendGetParams(url, getData());
        mUrl = url.toString();
        return new HttpGet(mUrl);
	}
}
