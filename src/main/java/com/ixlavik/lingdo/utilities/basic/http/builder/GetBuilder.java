package com.ixlavik.lingdo.utilities.basic.http.builder;

import com.ixlavik.lingdo.utilities.basic.http.model.HttpRequest;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request with parameters: a GET with them in the query, or, once files are added, a multipart
 * POST of the parameters and files.
 */
public class GetBuilder extends RequestBuilder {
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private final Map<String, String> fileNames = new LinkedHashMap<String, String>();

    public GetBuilder addParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public GetBuilder addFile(String key, String name, File file) {
        files.put(key, file);
        fileNames.put(key, name);
        return this;
    }

    @Override
    protected HttpRequest createRequest() {
        if (files.isEmpty()) {
            return super.createRequest();
        }
        return new HttpRequest(url, tag, params, headers, id) {
            {
                files.putAll(GetBuilder.this.files);
                fileNames.putAll(GetBuilder.this.fileNames);
            }
        };
    }
}
