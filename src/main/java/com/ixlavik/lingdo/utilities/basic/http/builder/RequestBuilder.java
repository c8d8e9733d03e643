package com.ixlavik.lingdo.utilities.basic.http.builder;

import com.ixlavik.lingdo.utilities.basic.http.model.CallBuilder;
import com.ixlavik.lingdo.utilities.basic.http.model.GetRequest;
import com.ixlavik.lingdo.utilities.basic.http.model.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a CallBuilder for one request; this base builds a GET of the URL with its headers.
 */
public class RequestBuilder {
    protected String url;
    protected Object tag;
    protected int id;
    protected int priority;
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder setId(int id) {
        this.id = id;
        return this;
    }

    /** Kept with the request for the callers that rank requests; the client sends all alike. */
    public RequestBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public RequestBuilder addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    protected HttpRequest createRequest() {
        return new GetRequest(url, tag, params, headers, id);
    }

    public CallBuilder build() {
        return new CallBuilder(createRequest());
    }
}
