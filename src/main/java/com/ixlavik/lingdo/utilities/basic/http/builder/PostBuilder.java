/*
 * Builds a request that sends text content under a media type, JSON in UTF-8 by default, keeping
 * HttpRequest's default method POST.
 */
package com.ixlavik.lingdo.utilities.basic.http.builder;

import com.ixlavik.lingdo.utilities.basic.http.model.HttpRequest;

import okhttp3.MediaType;

/**
 * A POST of text content of a media type (JSON by default).
 */
public class PostBuilder extends RequestBuilder {
    /**
     * Starts empty rather than null, so the body is this content instead of a form of the
     * parameters, unless setContent(null) is called.
     */
    protected String content = "";
    protected MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    public PostBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public PostBuilder setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected HttpRequest createRequest() {
        return new HttpRequest(url, tag, params, headers, content, mediaType, id);
    }
}
