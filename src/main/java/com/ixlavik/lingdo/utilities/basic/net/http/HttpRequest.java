/*
 * Collects one request's URL, method, headers, form parameters, files, tag, priority and timeouts
 * through chained setters, then converts them in build into a CallBuilder from HttpClient2. For
 * POST the parameters and files go to a GetBuilder; for GET they are appended to the URL as a
 * query on a plain RequestBuilder. Headers, tag, priority, timeouts and retryCount are applied the
 * same way for both methods. Every setter returns this, so a request can be configured in one
 * chained expression before HttpManager.execute calls build.
 */
package com.ixlavik.lingdo.utilities.basic.net.http;

import android.text.TextUtils;

import com.ixlavik.lingdo.utilities.basic.http.HttpClient2;
import com.ixlavik.lingdo.utilities.basic.http.builder.GetBuilder;
import com.ixlavik.lingdo.utilities.basic.http.builder.RequestBuilder;
import com.ixlavik.lingdo.utilities.basic.http.model.CallBuilder;
import com.ixlavik.lingdo.utilities.basic.support.UrlUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * http请求封装类
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";
    private static final String JSON_MEDIA_TYPE = "application/json; charset=utf-8";


    private HttpMethod method;

    /**
     * 请求url
     */
    private String url;

    private boolean cacheable;

    /**
     * 请求头设置
     */
    private Map<String, String> headers;

    /**
     * 表单参数（GET请求参数）
     */
    private Map<String, String> formParams;

    /**
     * 文件列表
     */
    private Map<String, File> files;

    /**
     * 优先级
     */
    private int priority;


    /**
     * tag，用于取消请求
     */
    private Object tag;

    /**
     * 请求tag
     */
    private String requestTag;

    /**
     * 连接次数,默认重试1次
     */
    private int retryCount = 1;

    /**
     * 连接超时时间（ms为单位）
     */
    private int connectTimeout = HttpManager.TIMEOUT_MILLIS;

    /**
     * 读取超时时间（ms为单位）
     */
    private int readTimeout = HttpManager.TIMEOUT_MILLIS;

    /**
     * Constructs a new request.
     */
    public HttpRequest(String url) {
        // Requests default to POST unless setMethod is called.
        this.method = HttpMethod.POST;
        this.url = url;
        this.cacheable = true;
        // The maps are LinkedHashMap, so headers, parameters and files are passed on in insertion
        // order.
        this.headers = new LinkedHashMap<String, String>();
        this.formParams = new LinkedHashMap<String, String>();
        this.files = new LinkedHashMap<String, File>();
    }

    /**
     * Turns any map of values into string form parameters: null keys are skipped and null values
     * become HttpManager.EMPTY. For example, {"page": 2, "q": null} yields page="2" and
     * q=HttpManager.EMPTY. A null or empty map gives a request with no parameters.
     */
    public static HttpRequest fromParams(String url, HashMap<String, ?> params) {
        HttpRequest request = new HttpRequest(url);
        if (params != null && params.size() > 0) {
            HashMap<String, String> stringParams = new HashMap<String, String>();
            for (String key : params.keySet()) {
                if (key != null) {
                    String value;
                    if (params.get(key) == null) {
                        value = HttpManager.EMPTY;
                    } else {
                        // toString gives the text form of non-string values, such as 2 becoming
                        // "2".
                        value = params.get(key).toString();
                    }
                    if (value instanceof String) {
                        stringParams.put(key, (String) value);
                    } else {
                        stringParams.put(key, String.valueOf(value));
                    }
                }
            }

            request.addParams(stringParams);
        }
        return request;
    }

    /**
     * <p>设置请求方法</p>
     *
     * @param method 请求方法
     * @return 请求
     */
    public HttpRequest setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * <p>设置请求URL</p>
     *
     * @param url URL
     * @return 请求
     */
    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * <p>获取请求URL</p>
     *
     * @return URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * <p>设置缓存失效时间</p>
     *
     * @param maxAge 缓存时间
     * @return 请求
     */
    public HttpRequest setMaxAge(long maxAge) {
        // The value is a header, so a second call replaces the first under the same key. For
        // example, maxAge 60 gives "public, max-age=60".
        addHeader("Cache-Control", "public, max-age=" + maxAge);
        return this;
    }

    /**
     * <p>添加头</p>
     *
     * @param name  名称
     * @param value 值
     * @return 请求
     */
    public HttpRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }

    /**
     * <p>添加多个头</p>
     *
     * @param headers map
     * @return 请求
     */
    public HttpRequest addHeaders(Map<String, String> headers) {
        // Entries in the given map overwrite existing headers with the same name.
        this.headers.putAll(headers);
        return this;
    }


    /**
     * <p>添加多个参数</p>
     *
     * @param params map
     * @return 请求
     */
    public HttpRequest addParams(Map<String, String> params) {
        // Later values win when a name is already present.
        this.formParams.putAll(params);
        return this;
    }

    /**
     * <p>添加参数</p>
     *
     * @param name  名称
     * @param value 值
     * @return 请求
     */
    public HttpRequest addParam(String name, String value) {
        this.formParams.put(name, value);
        return this;
    }

    /**
     * <p>设置tag</p>
     *
     * @param tag tag
     * @return 请求
     */
    public HttpRequest setRequestTag(String tag) {
        this.requestTag = tag;
        return this;
    }

    /**
     * <p>添加文件</p>
     *
     * @param name  名称
     * @param value 文件
     * @return 请求
     */
    public HttpRequest addFile(String name, File value) {
        this.files.put(name, value);
        return this;
    }

    /**
     * <p>设置tag(用于取消请求)</p>
     *
     * @param tag tag
     * @return 请求
     */
    public HttpRequest setTag(Object tag) {
        // This tag is what build passes to the request builder and what HttpManager.cancel later
        // uses to cancel the request.
        this.tag = tag;
        return this;
    }

    /**
     * <p>设置优先级</p>
     *
     * @param priority 优先级，0表示默认值
     * @return 请求
     */
    public HttpRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * <p>构建CallBuilder</p>
     *
     * @return CallBuilder
     */
    public CallBuilder build() {

        // build reads the current field values each time it is called, so setters called between
        // builds change the next CallBuilder.
        RequestBuilder requestBuilder = null;
        String requestUrl = url;
        if (method == HttpMethod.POST) {
            GetBuilder getBuilder = HttpClient2.newGetBuilder();
            if (formParams != null && !formParams.isEmpty()) {
                getBuilder.addParams(formParams);
            }
            if (files != null && !files.isEmpty()) {
                for (String key : files.keySet()) {
                    // The File's own name is sent as the file name, and the map key is used as the
                    // form field name.
                    getBuilder.addFile(key, files.get(key).getName(), files.get(key));
                }
            }
            requestBuilder = getBuilder;
        } else {
            requestBuilder = HttpClient2.newRequestBuilder();
            // The query is appended to a local copy, so the url field and later build calls keep
            // the url without the query.
            requestUrl = UrlUtils.appendQuery(url, formParams);
        }
        // An empty URL leaves the builder's URL unset instead of setting an empty string.
        if (!TextUtils.isEmpty(requestUrl)) {
            requestBuilder.setUrl(requestUrl);
        }
        if (headers != null && !headers.isEmpty()) {
            requestBuilder.addHeaders(headers);
        }
        if (tag != null) {
            requestBuilder.setTag(tag);
        }
        // Priority 0 or below counts as the default and is not forwarded.
        if (priority > 0) {
            requestBuilder.setPriority(priority);
        }
        CallBuilder bulidCall = requestBuilder.build();
        // retryCount and both timeouts are set on the CallBuilder after it is built, not on the
        // RequestBuilder.
        bulidCall.setRedirectLimit(retryCount);
        bulidCall.setConnectTimeout(connectTimeout);
        bulidCall.setReadTimeout((long) readTimeout);
        return bulidCall;

    }

    public HttpRequest setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public HttpRequest setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpRequest setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    /**
     * Each constant stores its HTTP verb text in value; build compares the constants directly and
     * does not read that text.
     */
    public enum HttpMethod {

        GET("GET"),
        POST("POST");

        private String value;

        HttpMethod(String value) {
            this.value = value;
        }
    }
}
