/*
 * Builds a POST request to getPath and attaches the body just before each attempt. getInnerRequest
 * makes a new HttpPost per attempt. onBeforeExecute lets the base class arm the timeout and set
 * the proxy, then asks onSetEntity for the body, which by default form-encodes getData with
 * getDefaultEncoder. Subclasses can override onSetEntity to send generateJsonEntity or another
 * entity instead.
 */
package com.ixlavik.lingdo.lib.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * POST 请求，参数key需要是String。
 */
public abstract class PostRequest extends BaseRequest {
	private String mUrl;
	
	/**
	 * 请求的HTTP方法为POST。
     * @return HttpPost.METHOD_NAME
	 */
	protected final String getMethod() {
		return HttpPost.METHOD_NAME;
	}
	
	protected String getMIMEType() {
		return null;
	}
	
	protected byte[] getUploadData() {
		return null;
	}

	/**
     * 创建post请求数据的表单编码 entity.
     *
     * @throws UnsupportedEncodingException 
     */
	protected HttpEntity generatePostEntity(
			HashMap<String, ?> data, String encoder) throws UnsupportedEncodingException {
		// Gives "k1=v1&k2=v2" with keys and values URL-encoded in map order and a null value
		// written as "k=". Null or empty data gives an empty body, still typed as form data.
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		if (data != null && data.size() > 0) {
			Set<String> keys = data.keySet();
			for (String key : keys) {
				if (first) {
					first = false;
				} else {
					sb.append("&");
				}
				Object obj = data.get(key);
				sb.append(URLEncoder.encode(key, encoder));
				sb.append("=");
				sb.append((obj != null) ? URLEncoder.encode(obj.toString(),
						encoder) : "");
			}
		}
		
		String lengthStr =  sb.toString();
		StringEntity p = new StringEntity(lengthStr, encoder);
		p.setContentType("application/x-www-form-urlencoded");

		return p;

	}
	
	/**
	 * 创建post请求数据的JSON形式
	 */
	protected HttpEntity generateJsonEntity(HashMap<String, ?> data,
			String encoder, boolean isObscure) throws UnsupportedEncodingException {
		// With isObscure true the JSON is sent as is; otherwise the JSON text itself is
		// URL-encoded, so {"a":1} becomes %7B%22a%22%3A1%7D. Both forms are typed
		// application/json, and null or empty data sends an empty body.
		StringEntity result = null;
		if (data != null && data.size() > 0) {
			JSONObject json = new JSONObject(data);
			String jsonString = json.toString();
			if (isObscure) {
				result = new StringEntity(jsonString, encoder);
			} else {
				result = new StringEntity(
						URLEncoder.encode(jsonString, encoder), encoder);
			}

		} else {

			result = new StringEntity("", encoder);
		}

		result.setContentType("application/json");

		return result;
	}
	
	@Override
	public final String getFinalUrl() {
		return mUrl;
	}
	@Override
	protected final HttpUriRequest getInnerRequest() {
		// No query string is added; the data travels only in the body.
		mUrl = getPath();
		return new HttpPost(mUrl);
	}
	
	protected void onBeforeExecute(HttpClient client, HttpUriRequest request) {
		super.onBeforeExecute(client, request);
		
		// The cast holds because the final getInnerRequest always builds an HttpPost.
		HttpPost p = (HttpPost) request;
		try {
			HttpEntity entity = onSetEntity(request);
			// A null entity leaves the request without a body.
			if (entity != null) {
				p.setEntity(entity);
			}
		} catch (UnsupportedEncodingException e) {
			// An unsupported encoding also sends the request without a body; the stack trace
			// prints only in debug.
			if (RequestConfiguration.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}
	}
	protected HttpEntity onSetEntity(HttpUriRequest request) throws UnsupportedEncodingException {
		return generatePostEntity(getData(),getDefaultEncoder());
	}
}
