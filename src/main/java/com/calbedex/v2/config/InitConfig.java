/*
 * Parses a JSON config string into public fields: pf and the three flags are required, and
 * down_url is optional.
 */
package com.calbedex.v2.config;

import org.json.JSONObject;

public class InitConfig {
	public int pf;
	public boolean debug;
	public boolean sdcard;
	public boolean fake;
	public String down_url;
	
	/**
	 * Fields read before a failing key keep their values, and later ones stay at 0, false or null.
	 */
	public InitConfig(String config){
		try {
			JSONObject json = new JSONObject(config);
			pf = json.getInt("pf");
			debug = json.getBoolean("debug");
			sdcard = json.getBoolean("sdcard");
			fake = json.getBoolean("fake");
			down_url = json.optString("down_url");
		}catch(Exception e){
			if(SDKConfig.DEBUG_VERSION)
				e.printStackTrace();
		}
	}
}
