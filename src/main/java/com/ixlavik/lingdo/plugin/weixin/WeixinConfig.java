/*
 * Reads a JSON asset once per process and serves one of two message texts by scene number.
 * newInsance builds the single instance on first use. Its constructor drains the asset through
 * inputStream2String, parses it and keeps the two strings that getMsgcontent later chooses
 * between. A missing asset or bad JSON is only printed, which leaves both fields null.
 */
package com.ixlavik.lingdo.plugin.weixin;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinConfig {

	private static WeixinConfig config = null;
	private String msg_content;
	private String msg_friends;

	private WeixinConfig(Context context) {
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open("lingdo/weixin/weixin_config.txt");
			String res;
			try {
				res = inputStream2String(is);
			} finally {
				is.close();
			}
			JSONObject jsonObject = new JSONObject(res);
			msg_content = jsonObject.optString("weixin_msg");
			msg_friends = jsonObject.optString("msg_friends");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		while ((i = is.read()) != -1) {
			baos.write(i);
		}
		return baos.toString();
	}

	public static WeixinConfig newInsance(Context context) {
		if (config == null) {
			config = new WeixinConfig(context);
		}
		return config;

	}

	/**
	 * Scene 5 gives the weixin_msg value, 6 gives the msg_friends value, and any other number
	 * gives an empty string.
	 */
	public String getMsgcontent(int scene) {
		String msg = "";
		if (scene == 5) {
			msg = msg_content;
		} else if (scene == 6) {
			msg = msg_friends;
		}

		return msg;
	}

}
