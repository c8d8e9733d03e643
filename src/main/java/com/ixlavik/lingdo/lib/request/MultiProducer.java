/*
 * Writes a multipart body straight to the output stream: one text part per parameter, then the raw
 * data as a file part. The data stays in memory and is written in one call.
 */
package com.ixlavik.lingdo.lib.request;

import org.apache.http.entity.ContentProducer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a multipart/form-data body with the boundary UploadRequest announces: one part per
 * parameter, then the upload data as a file part under the upload key.
 */
public class MultiProducer implements ContentProducer {

    /**
     * This fixed boundary must match the boundary in the request's Content-Type header, or the
     * server cannot split the parts.
     */
    static final String BOUNDARY = "----123456789";

    private final byte[] mData;
    private final String mMimeType;
    private final HashMap<String, ?> mParams;
    private String mUploadKey = "image";

    public MultiProducer(byte[] data, String mimeType, HashMap<String, ?> params) {
        mData = data;
        mMimeType = mimeType;
        mParams = params;
    }

    public void setUploadKey(String key) {
        mUploadKey = key;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (mParams != null) {
            // Parts follow HashMap iteration order, which is not fixed. A null value is written as
            // an empty part.
            for (Map.Entry<String, ?> entry : mParams.entrySet()) {
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
            }
        }
        // The file name is the upload key itself ("image" unless setUploadKey changed it). The
        // MIME type comes from the constructor.
        write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + mUploadKey
                + "\"; filename=\"" + mUploadKey + "\"\r\nContent-Type: " + mMimeType + "\r\n\r\n");
        out.write(mData);
        // The closing boundary ends in "--". It starts with CRLF because the data carries no line
        // end of its own.
        write(out, "\r\n--" + BOUNDARY + "--\r\n");
        out.flush();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}
