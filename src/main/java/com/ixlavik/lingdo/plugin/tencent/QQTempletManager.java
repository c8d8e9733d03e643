/*
 * Looks up a share template by key and delivers it to a PluginResultHandler. The cached
 * "SnsShare/tpl_config" content is tried first; if it is empty or fails to parse, the
 * configuration is fetched from the server and the cache is refreshed. The handler receives OK
 * with the matching Templet, or ERROR with either a not-found message, the parse-error constant or
 * the ServerError.
 */
package com.ixlavik.lingdo.plugin.tencent;

import android.text.TextUtils;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ResponseWrapper;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.plugin.tencent.bean.ItemList;

import java.util.HashMap;
import java.util.List;

public class QQTempletManager {

	private static final String KEY_SNS_SHARE_CONFIG = "SnsShare/tpl_config";

	/**
	 * Matches keys without regard to case and returns the first match. A null list, or no match,
	 * gives null.
	 */
	static ItemList.Templet findTempletByIdentifier(List<ItemList.Templet> templets,
			String identifier) {

		if (templets != null) {
			for (ItemList.Templet temp : templets) {
				if (temp.key.equalsIgnoreCase(identifier)) {
					return temp;
				}
			}
		}
		return null;
	}

	public static void getTempletByIdentifier(final String identifier,
			final PluginResultHandler handler) {
		String mLocalTpltCfg = RequestCache.getInstance().getContent(
				KEY_SNS_SHARE_CONFIG);
		// With a null handler nothing happens, and no request is made.
		if (handler != null) {
			if (!TextUtils.isEmpty(mLocalTpltCfg)) {
				try {
					JsonDeserializer jsonDeserializer = new JsonDeserializer();
					ItemList tpltCfg = jsonDeserializer.fromJson(mLocalTpltCfg,
							ItemList.class);
					ItemList.Templet retTmplt = findTempletByIdentifier(
							tpltCfg.items, identifier);
					if (retTmplt != null) {
						handler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.OK, retTmplt));
					} else {
						handler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								"templet not found. please check identifier: "
										+ identifier));
					}
					// Returns only after a successful parse. A cached list that lacks the
					// identifier reports ERROR without contacting the server, while a parse
					// exception falls through to the request.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// not in cache, request from server
			requestTemplet(new RequestCallback() {
				@Override
				public void onSuccess(Object response) {
					// A null response is reported as ResponseWrapper.PARSE_JSON_OBJECT_ERROR.
					if ((response == null) || (handler == null)) {
						if (handler != null) {
							handler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR,
									ResponseWrapper.PARSE_JSON_OBJECT_ERROR));
						}
					} else {
						// The cache is saved before the lookup, so it is refreshed even when the
						// identifier is not found.
						RequestCache.getInstance().saveContent(
								KEY_SNS_SHARE_CONFIG, String.valueOf(response),
								86400);
						ItemList.Templet temp = findTempletByIdentifier(
								((ItemList) response).items, identifier);

						if (temp != null) {
							handler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.OK, temp));
						} else {
							handler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR,
									"templet not found. please check identifier: "
											+ identifier));
						}
					}

				}

				/**
				 * 请求失败
				 * 
				 * @param error
				 *            错误信息
				 */
				@Override
				public void onFail(ServerError error) {
					if (handler != null) {
						handler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR, error));
					}
				}
			});
		}
	}

	/**
	 * Sends a background GET with the consumer key, channel id and from=QQ. The response is parsed
	 * into ItemList and delivered to the callback.
	 */
	public static void requestTemplet(RequestCallback callback) {
		HashMap params = new HashMap();
		params.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
		params.put("channel_id", IdsLingdoCache.get().getChannelId());
		params.put("from", "QQ");
		RequestExecutor.makeRequestInBackground("GET", KEY_SNS_SHARE_CONFIG,
				params, 0x101, ItemList.class, callback);

	}

}
