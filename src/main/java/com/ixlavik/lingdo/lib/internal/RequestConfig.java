/*
 * Chooses the feed, secure and payment base URLs in IdsLingdoConfig from an encrypted address
 * document. switchCDNByCache applies a copy saved in default SharedPreferences while its expiry
 * has not passed. switchCDNByNetwork fetches the document after a timeout, IO or 404 error, first
 * from a game check URL and then from a common one. It saves the document with an expiry and
 * applies it.
 */
package com.ixlavik.lingdo.lib.internal;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.CryptUtils;

/**
 * 基本请求配置
 */
public class RequestConfig {

	private static final String TAG = "RequestConfig";

	/**
	 * Set once cached addresses are applied; while true, switchCDNByNetwork skips fetching and
	 * returns false.
	 */
	public static boolean isCacheSwith = false;

	/**
	 * 对地址字符串进行解密
	 */
	private static String decryttAddress(String simple_json_str) {

		// The layout is a two-char protocol, an eight-char key and then ciphertext. Text shorter
		// than ten chars throws here, outside the try. An unknown protocol or a decrypt failure
		// returns null.
		String protocal = simple_json_str.substring(0, 2);
		String key = simple_json_str.substring(2, 10);
		String str_Encry = simple_json_str.substring(10);

		String result = null;

		try {
			if (protocal.equals("01")) {
				CryptUtils crypt = new CryptUtils(key);
				result = crypt.decrypt(str_Encry);

			} else if (protocal.equals("02")) {
				result = AESUtils.decrypt(key, str_Encry);
			}

		} catch (Exception e) {
			if (IdsLingdoConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 根据缓存进行地址切换
	 */
	public static boolean switchCDNByCache(Context context) {

		long now_time = System.currentTimeMillis();
		long address_exp = PreferenceManager.getDefaultSharedPreferences(
				context).getLong("address_exp", 0);

		// address_exp is an absolute deadline in milliseconds written by switchCDNByNetwork; the
		// default of 0 means nothing is cached.
		if (now_time < address_exp) {
			if (IdsLingdoConfig.DEBUG_VERSION) {
				Log.d(TAG, "not expire");
			}
			String simple_json_str = PreferenceManager
					.getDefaultSharedPreferences(context).getString(
							"address_string", "");

			String decrypt_str = decryttAddress(simple_json_str);
			UrlAddress address = UrlAddress.parseJson(decrypt_str);

			if (null != address) {
				IdsLingdoConfig.IDSLINGDO_FEED_URL = address.feed;
				IdsLingdoConfig.IDSLINGDO_SECURE_URL = address.secure;
				IdsLingdoConfig.IDSLINGDO_PAYMENT_URL = address.payment;

				isCacheSwith = true;
				if (IdsLingdoConfig.DEBUG_VERSION) {
					System.out.println("switch cdn by cache");
				}
				return true;
			}

		}
		return false;
	}

	/**
	 * 根据网络请求进行切换
	 * 
	 * @return true 表示切换完成
	 */
	public static boolean switchCDNByNetwork(Context context, ServerError err) {

		boolean ishasNet = ContextUtil.isServerReachable(context);

		// The two errors are matched by identity with the shared constants. For any other error
		// err is dereferenced, so it must be non-null when the server is reachable.
		if (ishasNet && ((err == ResponseWrapper.TIMEOUT_ERROR)
				|| (err == ResponseWrapper.IO_ERROR) || (err.err_code == 404))) {

			if (!isCacheSwith) {
				// 加密后的地址
				String encry_json_str = "";

				// 先从默认地址解析
				RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
				builder.setMethod("GET");
				builder.setUrl(IdsLingdoConfig.getCheckGameUrl(context));
				builder.setFlags(0);
				builder.setParams(null);
				builder.setTimeout(8000);

				Object result = new ResponseWrapper(builder.build()
						.makeRequest(RequestExecutor.getHttpClient()))
						.asObject(null);

				if (result instanceof ServerError) {
					// 如果获取默认地址的json错误的话，则从通用校验地址进行请求
					builder = new RequestExecutor.RequestBuilder();
					builder.setMethod("GET");

					ResourceLoader mLoader = ResourceLoader
							.getDefault(context);
					String type = mLoader.getConfig("game_type");
					if (type == null) {
						type = "1";
					}

					try {
						builder.setUrl(IdsLingdoConfig.getCommonCheckUrl(Integer
								.parseInt(type)));
					} catch (Exception e) {
						builder.setUrl(IdsLingdoConfig.getCommonCheckUrl(1));
					}

					builder.setFlags(0);
					builder.setParams(null);
					builder.setTimeout(8000);

					result = new ResponseWrapper(builder.build()
							.makeRequest(RequestExecutor.getHttpClient()))
							.asObject(null);

					if (result instanceof ServerError) {
						// 如果从通用校验地址获取json还是错误的话，则不继续请求校验地址获取相应的地址json了
						return false;
					}
				}
				// Any non-error result is treated as the encrypted address string.
				encry_json_str = ((String) result).trim();

				// The ten-char minimum guards the fixed substring offsets in decryttAddress.
				if (TextUtils.isEmpty(encry_json_str)
						|| (encry_json_str.length() <= 10)) {
					return false;
				}
				String result_json = decryttAddress(encry_json_str);
				UrlAddress address = UrlAddress.parseJson(result_json);

				if (null == address) {
					return false;
				}

				// 从返回的地址配置文件解析一个过期时间出来，用于缓存,成功判断
				long now_time = System.currentTimeMillis();
				// exp is in seconds: exp 3600 stores now plus 3600000 ms, so the cache path reuses
				// this document for one hour.
				long address_exp = address.exp * 1000;

				// 把当前地址配置文件做个缓存,走到这里为成功得到地址
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putLong("address_exp", now_time + address_exp)
						.commit();
				// Stored still encrypted; switchCDNByCache decrypts it again on each use.
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putString("address_string", encry_json_str)
						.commit();

				IdsLingdoConfig.IDSLINGDO_FEED_URL = address.feed;
				IdsLingdoConfig.IDSLINGDO_SECURE_URL = address.secure;
				IdsLingdoConfig.IDSLINGDO_PAYMENT_URL = address.payment;

				now_time = System.currentTimeMillis();

				// Cleared so a later failure may trigger a fresh network fetch.
				isCacheSwith = false;
				if (IdsLingdoConfig.DEBUG_VERSION) {
					System.out.println("switch cdn by network");
				}

				return true;
			}
		}

		return false;
	}
}
