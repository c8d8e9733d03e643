/*
 * Produces lowercase hex MD5 signatures of key=value parameter strings. signed sorts a Bundle or
 * HashMap by key, joins the entries that are not null as k=v with '&', appends a fixed secret, and
 * hashes the result. The Bundle variant appends URL_AUTH_SECRET and the HashMap variant appends
 * REWARDS_AUTH_SECRET. sortBundle and sortHashMap return a key-sorted LinkedHashMap, or the input
 * itself when it has one entry, so iteration follows sorted order.
 */
package com.ixlavik.lingdo.plugin.weixin;

import android.os.Bundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SignUtils {

	private static final String URL_AUTH_SECRET = "YOUR_AUTH_SECRET";
	private static final String REWARDS_AUTH_SECRET = "YOUR_AUTH_SECRET";

	public static String md5(String input) {
		String res = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			byte[] results = md.digest(input.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < results.length; i++) {
				// Masking with 0xFF avoids sign extension, and single digits get a leading zero,
				// so each byte yields exactly two hex characters; for example, 0x0A becomes "0a"
				// and the whole result is 32 characters.
				String tmp = Integer.toHexString(results[i] & 0xFF);
				if (tmp.length() == 1) {
					tmp = "0" + tmp;
				}
				sb.append(tmp);
			}
			res = sb.toString();
			return res;
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static String signed(Bundle input) {
		HashMap<String, Object> map = sortBundle(input);
		Set<String> keySet = map.keySet();
		StringBuilder builder = new StringBuilder();
		if (keySet != null && keySet.size() > 0) {
			for (String k : keySet) {
				Object tmpValue = map.get(k);
				String value = tmpValue != null ? tmpValue.toString() : null;
				// Skips null values and values whose text is "null"; for example, {b=2, a=1,
				// c=null} becomes a=1&b=2.
				if (value != null && !"null".equals(value)) {
					builder.append(k);
					builder.append("=");
					builder.append(value);
					builder.append("&");
				}
			}
			if (builder.length() > 0) {
				builder.delete(builder.length() - 1, builder.length());
			}
		}
		// The secret is appended directly after the last value, with no separator.
		String str = md5(builder.toString() + URL_AUTH_SECRET);
		return str.toLowerCase();
	}

	public static String signed(HashMap<String, Object> input) {
		HashMap<String, Object> map = sortHashMap(input);
		Set<String> keySet = map.keySet();
		StringBuilder builder = new StringBuilder();
		for (String k : keySet) {
			Object tmpValue = map.get(k);
			String value = tmpValue != null ? tmpValue.toString() : null;
			if (value != null && !"null".equals(value)) {
				builder.append(k);
				builder.append("=");
				builder.append(value);
				builder.append("&");
			}
		}
		// drop the trailing '&', if anything was appended
		if (builder.length() > 0) {
			builder.delete(builder.length() - 1, builder.length());
		}
		String str = md5(builder.toString() + REWARDS_AUTH_SECRET);
		return (str.toLowerCase());
	}

	public static HashMap<String, Object> sortBundle(Bundle input) {
		if (input == null || input.isEmpty()) {
			// Null or empty input yields an empty map, so signed then hashes only the secret.
			return new HashMap<String, Object>();
		}
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		List<String> names = new ArrayList<String>(input.keySet());
		if (names.size() > 1) {
			// Natural String order is case-sensitive by UTF-16 code unit, so "B" sorts before "a".
			Collections.sort(names, new Comparator<String>() {
				public int compare(String object1, String object2) {
					String name1 = object1;
					String name2 = object2;
					return name1.compareTo(name2);
				}
			});
		}
		for (String name : names) {
			param.put(name, input.get(name));
		}
		return param;
	}

	public static HashMap<String, Object> sortHashMap(HashMap<String, Object> input) {
		if (input == null || input.size() <= 0) {
			return new HashMap<String, Object>();
		}
		// A single entry is returned as it is, since one key cannot be out of order.
		if (input.size() == 1) {
			return input;
		}
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		List<String> names = new ArrayList<String>(input.keySet());
		if (names.size() > 1) {
			Collections.sort(names, new Comparator<String>() {
				public int compare(String object1, String object2) {
					String name1 = object1;
					String name2 = object2;
					return name1.compareTo(name2);
				}
			});
		}
		for (String name : names) {
			param.put(name, input.get(name));
		}
		return param;
	}

}
