package com.ixlavik.lingdo.utilities.basic.http.model;

import com.ixlavik.lingdo.utilities.basic.http.callback.ResponseCallback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request for CallBuilder: URL, tag (to cancel by), parameters, headers and id (handed to
 * the callbacks). A request with content sends it as its body; one with files sends a multipart
 * form; otherwise the parameters are sent as a form. Subclasses such as GetRequest send no body.
 */
public class HttpRequest {
    protected final String url;
    protected final Object tag;
    protected final Map<String, String> params;
    protected final Map<String, String> headers;
    protected final int id;
    protected String method = "POST";
    protected String content;
    protected MediaType mediaType;
    /** Multipart file parts: form key to file, and form key to the file name sent. */
    protected final Map<String, File> files = new LinkedHashMap<String, File>();
    protected final Map<String, String> fileNames = new LinkedHashMap<String, String>();

    public HttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    public HttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
            String content, MediaType mediaType, int id) {
        this(url, tag, params, headers, id);
        this.content = content;
        this.mediaType = mediaType;
    }

    public int getId() {
        return id;
    }

    public Request createRequest(ResponseCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder.method(method, buildRequestBody()).build();
    }

    protected RequestBody buildRequestBody() {
        if (content != null) {
            return RequestBody.create(mediaType, content);
        }
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    multipart.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                multipart.addFormDataPart(file.getKey(), fileNames.get(file.getKey()),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return form.build();
    }
}
