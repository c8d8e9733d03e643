/*
 * Carries session data such as tokens, app id, openid, expiry and pf fields as public fields, and
 * turns them into JSON through JsonDeserializer.toJson in toString.
 */
package com.ixlavik.lingdo.plugin.tencent.bean;

import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;
import com.ixlavik.lingdo.lib.internal.ProguardObject;

public class TencentSession extends ProguardObject {

	public String pay_token;
	public String access_token;
	public String app_id;
	public String openid;
	public long   gotTime;
	public String expires_in;
	public String msg;
	public String pf;
	public String pfkey;

	@Override
	public String toString() {
		return new JsonDeserializer().toJson(this);
	}
	
}
