/*
 * Parses a JSON config string into public fields, reading pf into platformFlag, then debug,
 * sdcard, fake and the optional down_url. Reading stops at the first missing or mistyped key, so
 * that key and every later field keep their defaults (0, false, null). The exception is logged
 * only when debugEnabled is set.
 */
package com.calbedex.track.config;

import org.json.JSONObject;

public class ServerConfig extends ConfigBase {
    public boolean debug;
    public boolean fake;
    public int platformFlag;
    public boolean sdcard;
    public String downUrl;

    public ServerConfig(String config) {
        try {
            JSONObject jSONObject = new JSONObject(config);
            this.platformFlag = jSONObject.getInt("pf");
            this.debug = jSONObject.getBoolean("debug");
            this.sdcard = jSONObject.getBoolean("sdcard");
            this.fake = jSONObject.getBoolean("fake");
            this.downUrl = jSONObject.optString("down_url");
        } catch (Exception e) {
            if (TrackConfig.debugEnabled) {
                e.printStackTrace();
            }
        }
    }
}
