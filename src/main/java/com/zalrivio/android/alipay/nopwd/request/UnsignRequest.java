/*
 * Sends an unsign call built from cached values rather than caller parameters. buildParams reads
 * appId and uid from IxlavikCache and serializes them as JSON. It encodes that JSON with
 * AddressCodec and signs the encoded text plus the configured appKey with an uppercase MD5. It
 * then returns URL-encoded "data" and "sign" fields with signType "MD5". unsign passes the result
 * of buildParams straight to RequestExecutor.
 */
package com.zalrivio.android.alipay.nopwd.request;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.AddressCodec;
import com.zalrivio.lib.utils.AddressVerifier;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

final public class UnsignRequest {
	private static UnsignRequest instance;

	 /**
	 * 	Factory method, returns the shared instance of UnsignRequest
	 * @return instance of UnsignRequest
	 */
	public static UnsignRequest getInstance() { 
		if (instance == null) {
			instance = new UnsignRequest();
		}
		return instance;
	}
	
	/**
	 * Singleton; use {@link #getInstance()} instead.
	 */
	private UnsignRequest() {
	}
	
	
	/**
	 * Builds the parameters on each call, so changes to the cached appId, uid or appKey apply to
	 * the next unsign.
	 */
	public final void unsign(RequestCallback callback) {
		RequestExecutor.makeRequestInBackground("POST", "alipay/unsign", buildParams(), 1118464, MiriRenPayment.class, callback);
	}

	/**
	 * Builds the encoded "data" payload with its MD5 "sign"; returns null if any step fails.
	 */
	private static HashMap<String, Object> buildParams() {
		HashMap<String, Object> data = null;
		String appId = (String) IxlavikCache.get().get("appId");
		String uid=(String)IxlavikCache.get().get("uid");

		JsonObject jo = new JsonObject();
		jo.addProperty("appId", appId);
		jo.addProperty("uid", uid);
		
		String temp = null;
		try {
			// The codec works on the UTF-8 bytes of the JSON text, for example
			// {"appId":...,"uid":...}.
			temp = AddressCodec.encode(jo.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		if (null == temp || TextUtils.isEmpty(temp)){
			return null;
		}
		
		String appKey = IxlavikCache.get().getConfig("appKey");
		// Without appKey no signature can be made, so the method gives up and returns null.
		if (appKey==null || TextUtils.isEmpty(appKey)){
			return null;
		}
		String sign = null;
		try {
			
			StringBuilder input = new StringBuilder();
			// The encoded payload is signed with appKey directly appended and no separator, in
			// that order. The digest is uppercased before it is URL-encoded.
			input.append(temp).append(appKey);
			sign = AddressVerifier.md5(input.toString().getBytes("UTF-8")).toUpperCase();
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (null == sign || TextUtils.isEmpty(sign)){
			return null;
		}
		data = new HashMap<String, Object>();
		try {
			// The payload is URL-encoded only after it has been signed, so the sign covers the
			// unescaped encoded text.
			data.put("data", URLEncoder.encode(temp, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		data.put("sign", sign);
		data.put("signType", "MD5");

		return data;
	}
}
