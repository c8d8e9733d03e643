/*
 * Reads typed values out of a JSONObject or out of JSON text, returning the caller's default
 * instead of throwing when the input is null or empty, the key is empty, the key is missing or the
 * value cannot be converted. Most overloads that take text parse it into a JSONObject and delegate
 * to the matching JSONObject overload. Each primitive overload boxes its default, calls the boxed
 * version and unboxes the result. The path helpers walk nested keys one step at a time, and the
 * toStringMap helpers flatten an object into string pairs. Each caught JSONException is printed
 * only while logErrors is true.
 */
package com.ixlavik.lingdo.utilities.basic.support;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Shared by every helper here; setting it to false silences the stack traces but does not
	 * change any returned value.
	 */
	public static boolean logErrors = true;

	private JsonUtils() {
		// Throwing here means even reflective construction fails; the class holds only static
		// helpers.
		throw new AssertionError();
	}

	public static Long optLong(JSONObject json, String key, Long defValue) {
		Long result = defValue;
		if ((json != null) && (!TextUtils.isEmpty(key))) {
			try {
				// A missing key, or a value that getLong cannot convert, throws JSONException,
				// which is caught below so that result keeps defValue.
				result = Long.valueOf(json.getLong(key));
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static Long optLong(String json, String key, Long defValue) {
		Long result = defValue;
		if (!TextUtils.isEmpty(json)) {
			try {
				// Text that is not a JSON object makes this constructor throw, and the caught
				// exception leaves defValue in place.
				JSONObject object = new JSONObject(json);
				result = optLong(object, key, defValue);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static long optLong(JSONObject json, String key, long defValue) {
		// Never unboxes null: the boxed overload returns either the boxed defValue or a value from
		// Long.valueOf.
		return optLong(json, key, Long.valueOf(defValue)).longValue();
	}

	public static long optLong(String json, String key, long defValue) {
		return optLong(json, key, Long.valueOf(defValue)).longValue();
	}

	public static Integer optInteger(JSONObject json, String key,
			Integer defValue) {
		Integer result = defValue;
		if ((json != null) && (!TextUtils.isEmpty(key))) {
			try {
				result = Integer.valueOf(json.getInt(key));
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static Integer optInteger(String json, String key, Integer defValue) {
		Integer result = defValue;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				result = optInteger(object, key, defValue);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static int optInt(JSONObject json, String key, int defValue) {
		return optInteger(json, key, Integer.valueOf(defValue)).intValue();
	}

	public static int optInt(String json, String key, int defValue) {
		return optInteger(json, key, Integer.valueOf(defValue)).intValue();
	}

	public static Double optDouble(JSONObject json, String key, Double defValue) {
		Double result = defValue;
		if ((json != null) && (!TextUtils.isEmpty(key))) {
			try {
				result = Double.valueOf(json.getDouble(key));
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static Double optDouble(String json, String key, Double defValue) {
		Double result = defValue;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				result = optDouble(object, key, defValue);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static double optDouble(JSONObject json, String key, double defValue) {
		return optDouble(json, key, Double.valueOf(defValue)).doubleValue();
	}

	public static double optDouble(String json, String key, double defValue) {
		return optDouble(json, key, Double.valueOf(defValue)).doubleValue();
	}

	public static String optString(JSONObject json, String key, String defValue) {
		String result = defValue;
		if ((json != null) && (!TextUtils.isEmpty(key))) {
			try {
				// Android's JSONObject.getString coerces non-string values to text, so a nested
				// object or a number comes back in its JSON form; the path and map helpers rely on
				// this.
				result = json.getString(key);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static String optString(String json, String key, String defValue) {
		String result = defValue;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				result = optString(object, key, defValue);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Works on text: the object is serialized, then each path key is read with the text overload
	 * of optString, and its result is the next text to parse. For {"a":{"b":"x"}} with paths
	 * "a","b", step one yields {"b":"x"} and step two yields x. A missing step yields defValue,
	 * which the next step tries to parse; a null result stops the walk.
	 */
	public static String optStringPath(JSONObject json, String defValue,
			String... paths) {
		String result = defValue;
		if ((json != null) && (paths != null) && (paths.length != 0)) {
			result = json.toString();
			String[] pathArray = paths;
			int count = pathArray.length;
			for (int i = 0; i < count; i++) {
				String path = pathArray[i];
				result = optString(result, path, defValue);
				if (result == null) {
					result = defValue;
					break;
				}
			}
		}
		return result;
	}

	public static String optStringPath(String json, String defValue,
			String... paths) {
		String result = defValue;
		if (!TextUtils.isEmpty(json)) {
			result = json;
			String[] pathArray = paths;
			// Unlike the JSONObject overload, an empty paths array leaves result equal to the
			// input text rather than defValue.
			int count = pathArray.length;

			for (int i = 0; i < count; i++) {
				String path = pathArray[i];
				result = optString(result, path, defValue);
				if (result == null) {
					result = defValue;
					break;
				}
			}
		}
		return result;
	}

	public static String[] optStringArray(JSONObject json, String key,
			String[] defValue) {
		String[] result = defValue;
		if ((json != null) && (!TextUtils.isEmpty(key))) {
			try {
				JSONArray array = json.getJSONArray(key);
				if (array != null) {
					// Elements go into a fresh array that replaces result only after the loop, so
					// if any getString call throws, the caller gets defValue rather than a partial
					// array.
					String[] elements = new String[array.length()];
					for (int i = 0; i < array.length(); i++) {
						String element = array.getString(i);
						elements[i] = element;
					}
					result = elements;
				}
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static String[] optStringArray(String json, String key,
			String[] defValue) {
		String[] result = defValue;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				result = optStringArray(object, key, defValue);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static List<String> optStringList(JSONObject json, String key,
			List<String> defValue) {
		List<String> result = defValue;
		if ((json != null) && (!TextUtils.isEmpty(key))) {
			try {
				JSONArray array = json.getJSONArray(key);
				if (array != null) {
					// The list follows the same all-or-nothing rule: one failing element discards
					// the whole list.
					List<String> elements = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						String element = array.getString(i);
						elements.add(element);
					}
					result = elements;
				}
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public static List<String> optStringList(String json, String key,
			List<String> defValue) {
		List<String> result = defValue;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				result = optStringList(object, key, defValue);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static JSONObject optJsonObject(JSONObject json, String key,
			JSONObject defValue) {
		JSONObject result = defValue;
		if ((json != null) && (!TextUtils.isEmpty(key))) {
			try {
				result = json.getJSONObject(key);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static JSONObject optJsonObject(String json, String key,
			JSONObject defValue) {
		JSONObject result = defValue;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				result = optJsonObject(object, key, defValue);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Each step looks up the next key in the object found so far. When a key is missing,
	 * optJsonObject hands back defValue. With a null default the walk stops and returns null; with
	 * a non-null default, later keys are looked up inside the default itself.
	 */
	public static JSONObject optJsonObjectPath(JSONObject json,
			JSONObject defValue, String... paths) {
		JSONObject result = defValue;
		if ((json != null) && (paths != null) && (paths.length != 0)) {
			result = json;
			String[] pathArray = paths;
			int count = pathArray.length;
			for (int i = 0; i < count; i++) {
				String path = pathArray[i];
				result = optJsonObject(result, path, defValue);
				if (result == null) {
					result = defValue;
					break;
				}
			}
		}
		return result;
	}

	public static JSONObject optJsonObjectPath(String json,
			JSONObject defValue, String... paths) {
		JSONObject result = defValue;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				result = optJsonObjectPath(object, defValue, paths);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static JSONArray optJsonArray(JSONObject json, String key,
			JSONArray defValue) {
		JSONArray result = defValue;
		if ((json != null) && (!TextUtils.isEmpty(key))) {
			try {
				result = json.getJSONArray(key);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static JSONArray optJsonArray(String json, String key,
			JSONArray defValue) {
		JSONArray result = defValue;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				result = optJsonArray(object, key, defValue);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * defValue is unboxed whenever it is used, so a null default throws NullPointerException when
	 * the key is missing, the input is null or the key is empty.
	 */
	public static boolean optBoolean(JSONObject json, String key,
			Boolean defValue) {
		boolean result;
		if ((json != null) && (!TextUtils.isEmpty(key))) {
			try {
				result = json.getBoolean(key);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
				result = defValue.booleanValue();
			}
		} else {
			result = defValue.booleanValue();
		}
		return result;
	}

	public static boolean optBoolean(String json, String key, Boolean defValue) {
		boolean result;
		if (TextUtils.isEmpty(json)) {
			result = defValue.booleanValue();
		} else {
			try {
				JSONObject object = new JSONObject(json);
				result = optBoolean(object, key, defValue);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
				result = defValue.booleanValue();
			}
		}
		return result;
	}

	/**
	 * Reads the key as text, which turns a nested object into its JSON form, then parses that text
	 * into a map; a missing key gives null text and so a null map.
	 */
	public static Map<String, String> toStringMap(JSONObject json, String key) {
		String jsonStr = optString(json, key, null);
		Map<String, String> map = toStringMap(jsonStr);
		return map;
	}

	public static Map<String, String> toStringMap(String json, String key) {
		Map<String, String> map = null;
		if (json != null) {
			// Empty text gives an empty map here, whereas the other helpers treat empty text like
			// null.
			if (json.length() == 0) {
				map = new HashMap<String, String>();
			} else {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(json);
					map = toStringMap(jsonObject, key);
				} catch (JSONException e) {
					if (logErrors) {
						e.printStackTrace();
					}
				}
			}
		}
		return map;
	}

	/**
	 * Each value passes through optString with an empty default, so nested objects and arrays
	 * become their JSON text. Key order is not kept because the map is a HashMap.
	 */
	public static Map<String, String> toStringMap(JSONObject json) {
		if (json == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> iter = json.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = optString(json, key, "");
			map.put(key, value);
		}

		return map;
	}

	public static Map<String, String> toStringMap(String json) {
		Map<String, String> map = null;
		// Null, empty or unparsable text gives null, not an empty map.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				map = toStringMap(jsonObject);
			} catch (JSONException e) {
				if (logErrors) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
}
