/*
 * Keeps encrypted response strings in BasicConfig under caller-chosen keys through one shared
 * instance. An entry may carry a lifetime and a save time, both joined to the content with KEY
 * before encryption. getContent returns the content only while that lifetime has not passed and
 * only if it parses as a JSON object; otherwise it returns "". cleanExpireData compares server
 * timestamps with those stored by saveCGICacheTime and clears stale entries.
 */
package com.ixlavik.lingdo.lib.internal;

import android.text.TextUtils;

import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;
import com.ixlavik.lingdo.lib.utils.BasicConfig;
import com.ixlavik.lingdo.lib.utils.CryptUtils;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 缓存请求公共类
 */
public class RequestCache {

	private static final String TAG = "RequestCache";

	/**
	 * Used both as the CryptUtils key and as the field separator in stored text, so content that
	 * itself contains this text will not split into the expected parts on read.
	 */
	private final String KEY = "_T_em_pCa_che_";

	private final String KEY_CACHE_TIME = "_key_cache_time";

	private CryptUtils mCrypt = new CryptUtils(KEY);

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
	 */
	private static volatile RequestCache instance;

	private static byte[] sync = new byte[0];

	private RequestCache() {
		initCGICacheName();
	}

	/**
	 * 获得指定cgi的cache时间
	 */
	final long getCGICacheTime(String cgiName) {
		String key = cgiName + KEY_CACHE_TIME;
		return BasicConfig.getLong(key);
	}

	public static RequestCache getInstance() {
		if (null == instance) {
			synchronized (sync) {
				if (null == instance) {
					instance = new RequestCache();
				}
			}
		}
		return instance;
	}

	private void initCGICacheName() {
		mCGINameList = new ArrayList<String>();
		mCGINameList.add("activity/get_active_list");
	}

	List<String> mCGINameList;

	/**
	 * Entries are cleared by removeContent with the CGI name itself as the key, so cached
	 * responses must be stored under their CGI name to be reached here. A name missing from the
	 * server result makes getLong throw, which skips the remaining names.
	 */
	public void cleanExpireData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cgi_name", new JsonDeserializer()
				.toJson(mCGINameList));
		params.put("consumer_key", IdsLingdoCache.get()
				.getConsumerKey());
		RequestExecutor.makeRequestInBackground("GET", "sdk_init_info", params, 16777216, null, new RequestCallback() {

			@Override
			public void onSuccess(Object respond) {
				try {
					JSONObject obj = new JSONObject(String.valueOf(respond)).getJSONObject("result");
					for (String cgiName : mCGINameList) {
						long time = obj.getLong(cgiName);
						if (getCGICacheTime(cgiName) < time) {
							removeContent(cgiName);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ServerError error) {

			}
			
		});
	}

	/**
	 * 获得缓存内容
	 */
	public String getContent(String keyName) {
		String result = "";
		try {
			String encryContent = BasicConfig.getString(keyName);
			if (TextUtils.isEmpty(encryContent)) {
				return result;
			}

			String content = mCrypt.decrypt(encryContent);
			LogUtil.i(TAG, "key:" + keyName + "\ncontent:" + content);

			// split takes a regex, and KEY has no regex metacharacters. Three parts mean a timed
			// entry and one part an untimed one; any other count leaves result as "", which fails
			// the JSON check below and returns "".
			String[] datas = content.split(KEY);

			if (datas.length == 3) {
				long cache_time = Long.parseLong(datas[1]);

				long last_cache_time = Long.parseLong(datas[2]);
				long now_time = System.currentTimeMillis();
				long time_interval = now_time - last_cache_time;

				LogUtil.d(TAG, "last_cache_time: " + last_cache_time
						+ " now_time: " + now_time + " time_interval: "
						+ time_interval + " cache_time: " + cache_time);

				// Example: saved with cacheTime 60, so the lifetime is 60000 ms. It is returned
				// 30000 ms later and gives "" after 70000 ms. abs also rejects entries whose save
				// time lies far in the future.
				if (Math.abs(time_interval) < cache_time) {
					result = datas[0];
				}
			} else if (datas.length == 1) {
				result = datas[0];
			}

			// 判断是否是正常json
			new JSONObject(result);

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return result;
	}

	/**
	 * 移除缓存内容
	 */
	public void removeContent(String keyName) {
		// An empty string is what getContent treats as no entry.
		BasicConfig.putString(keyName, "");
	}

	/**
	 * 储存cgi的cache时间，时间戳
	 */
	public void saveCGICacheTime(String cgiName, long time) {
		String key = cgiName + KEY_CACHE_TIME;
		BasicConfig.putLong(key, time);
	}

	/**
	 * 保存不含时间信息的缓存
	 */
	public void saveContent(String keyName, String content) {
		String encryContent = mCrypt.encrypt(content);
		BasicConfig.putString(keyName, encryContent);
	}

	/**
	 * 保存含有时间信息的缓存
	 */
	public void saveContent(String keyName, String content, long cacheTime) {

		StringBuilder buff = new StringBuilder();
		// cacheTime is taken in seconds and stored in milliseconds, followed by the save time in
		// milliseconds.
		buff.append(content).append(KEY).append(cacheTime * 1000).append(KEY)
				.append(System.currentTimeMillis());

		String encryContent = mCrypt.encrypt(buff.toString());
		BasicConfig.putString(keyName, encryContent);
	}

}
