/*
 * A GET request whose parameters are folded into the URL's query before the base constructor
 * stores it, so the base receives null parameters.
 */
package com.ixlavik.lingdo.utilities.basic.http.model;

import com.ixlavik.lingdo.utilities.basic.support.UrlUtils;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * A GET: the parameters are appended to the URL's query.
 */
public class GetRequest extends HttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(UrlUtils.appendQuery(url, params), tag, null, headers, id);
        this.method = "GET";
    }

    @Override
    protected RequestBody buildRequestBody() {
        // No body is built, so parameters reach the server only through the query.
        return null;
    }
}
