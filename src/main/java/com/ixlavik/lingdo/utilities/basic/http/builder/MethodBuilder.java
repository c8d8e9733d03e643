/*
 * Builds a request whose method name is fixed when the builder is made, reusing PostBuilder's
 * content and media type for the body.
 */
package com.ixlavik.lingdo.utilities.basic.http.builder;

import com.ixlavik.lingdo.utilities.basic.http.model.HttpRequest;

/**
 * A request of another method (PUT, DELETE, PATCH) with text content.
 */
public class MethodBuilder extends PostBuilder {
    private final String method;

    public MethodBuilder(String method) {
        this.method = method;
    }

    @Override
    protected HttpRequest createRequest() {
        return new HttpRequest(url, tag, params, headers, content, mediaType, id) {
            {
                // The initializer runs after HttpRequest's constructor, so it replaces the default
                // POST with the chosen method.
                this.method = MethodBuilder.this.method;
            }
        };
    }
}
