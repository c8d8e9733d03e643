/*
 * Builds URL strings by appending query pairs, and maps method names to the HttpRequest method
 * enum.
 */
package com.ixlavik.lingdo.utilities.basic.support;

import com.ixlavik.lingdo.utilities.basic.net.http.HttpRequest;

import java.util.Map;

public class UrlUtils {
	public static String appendQuery(String url, Map<String, String> headerMap) {
		if (headerMap == null)
			return url;

		StringBuffer queryBuffer = null;
		for (String key : headerMap.keySet()) {
			String value = headerMap.get(key);
			if (queryBuffer == null) {
				queryBuffer = new StringBuffer();
				if (!url.contains("?")) {
					queryBuffer.append("?");
				} else {
					queryBuffer.append("&");
				}
			} else {
				queryBuffer.append("&");
			}
			queryBuffer.append(key);
			queryBuffer.append("=");
			queryBuffer.append(value);
		}

		if (queryBuffer != null) {
			url = url + queryBuffer.toString();
		}

		return url;
	}

	public static HttpRequest.HttpMethod toHttpMethod(String method) {
		HttpRequest.HttpMethod httpMethod = null;
		// Matching is exact and case-sensitive, so "get" or any other method name gives null.
		if ("GET".equals(method))
			httpMethod = HttpRequest.HttpMethod.GET;
		else if ("POST".equals(method)) {
			httpMethod = HttpRequest.HttpMethod.POST;
		}

		return httpMethod;
	}
}
