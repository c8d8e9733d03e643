/*
 * Builds a multipart upload body just before a POST runs. Subclasses supply the bytes and MIME
 * type through getUploadData and getMIMEType; a missing value throws in debug builds and becomes
 * an empty value with an error log otherwise. The request then gets multipart headers and an
 * entity streamed by MultiProducer under the key from getUploadKey.
 */
package com.ixlavik.lingdo.lib.request;

import android.util.Log;

import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.EntityTemplate;

/**
 * 实现文件上传的Request.
 *
 */
public abstract class UploadRequest extends PostRequest {

	private static final String TAG = "PlusUploadRequest";

	/**
	 * 取得在上传数据时使用的键值,默认为<code>image</code>.
	 */
	protected String getUploadKey() {
		return "image";
	}

	@Override
	protected void onBeforeExecute(HttpClient client, HttpUriRequest request) {
		super.onBeforeExecute(client, request);

		byte[] uploadData = getUploadData();
		if (uploadData == null) {
			if (RequestConfiguration.DEBUG_VERSION) {
				throw new IllegalArgumentException("An upload request with empty upload data, are you kidding me?");
			} else {
				Log.e(TAG, "An upload request with empty upload data.");
				// The empty array lets the body still be built, so the request is sent with no
				// file content instead of failing.
				uploadData = new byte[0];
			}
		}

		String mimeType = getMIMEType();
		if (mimeType == null) {
			if (RequestConfiguration.DEBUG_VERSION) {
				throw new IllegalArgumentException("An upload request with empty MIME type, how can the server recoganize the upload data?");
			} else {
				Log.e(TAG, "An upload request with empty MIME type.");
				mimeType = "";
			}
		}

		// The cast requires the request to be an HttpPost; any other type throws
		// ClassCastException here.
		HttpPost post = (HttpPost)request;
		post.setHeader("Connection", "Keep-Alive");  
		// The boundary is fixed text, so every part of the body must be separated by this same
		// marker for a server to split it.
		post.setHeader("Content-Type", "multipart/form-data; boundary=----123456789");

		// getData returns null here unless a subclass overrides it to send extra form fields with
		// the file.
		MultiProducer multiProducer = new MultiProducer(uploadData, mimeType, getData());
		multiProducer.setUploadKey(getUploadKey());

		EntityTemplate template = new EntityTemplate(multiProducer);
		post.setEntity(template);
	}

	@Override
	protected HashMap<String, ?> getData() {
		return null;
	}

	@Override
	protected long getTimeout() {
		return -1;
	}

	@Override
    protected int getFlags() {
        return 0;
    }
}
