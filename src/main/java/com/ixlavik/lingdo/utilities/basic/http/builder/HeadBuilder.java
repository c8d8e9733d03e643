/*
 * Builds a HEAD request of the URL, with the parameters appended to its query and no body sent.
 */
package com.ixlavik.lingdo.utilities.basic.http.builder;

import com.ixlavik.lingdo.utilities.basic.http.model.GetRequest;
import com.ixlavik.lingdo.utilities.basic.http.model.HttpRequest;

/**
 * A HEAD request of the URL.
 */
public class HeadBuilder extends RequestBuilder {

    @Override
    protected HttpRequest createRequest() {
        return new GetRequest(url, tag, params, headers, id) {
            {
                // Runs after GetRequest's constructor has set GET, so HEAD replaces it.
                this.method = "HEAD";
            }
        };
    }
}
