/*
 * Builds a POST whose body is the set file, sent under the set media type. createRequest returns
 * an HttpRequest whose buildRequestBody is replaced, so parameters are carried but never written
 * into the body.
 */
package com.ixlavik.lingdo.utilities.basic.http.builder;

import com.ixlavik.lingdo.utilities.basic.http.model.HttpRequest;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST whose body is one file.
 */
public class FileBuilder extends RequestBuilder {
    private File file;
    private MediaType mediaType = MediaType.parse("application/octet-stream");

    public FileBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    public FileBuilder setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected HttpRequest createRequest() {
        // The anonymous request reads file and mediaType from this builder only when its body is
        // built, so setters called after build() still take effect.
        return new HttpRequest(url, tag, params, headers, id) {
            @Override
            protected RequestBody buildRequestBody() {
                return RequestBody.create(mediaType, file);
            }
        };
    }
}
