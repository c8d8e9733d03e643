/*
 * Parses a JSON response into a UrlAddress by reading five address strings and an "exp" integer
 * from its "result" object. It returns null unless every address is non-empty and starts with
 * "http" and exp is positive.
 */
package com.ixlavik.lingdo.lib.internal;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;

import org.json.JSONObject;

public class UrlAddress {
    /**
     * parseJson accepts the response only when exp is greater than zero.
     */
    public int exp;

    public String feed;

    public String payment;

    public String secure;

    public String service;

    public String sns_feed;

    /**
     * Returns null on malformed JSON, a missing key or a failed check. Any exception is caught and
     * its stack trace is printed only when IdsLingdoConfig.DEBUG_VERSION is set.
     */
    public static UrlAddress parseJson(String paramString) {
        UrlAddress result = null;
        try {
            boolean bool;
            JSONObject jSONObject = (new JSONObject(paramString)).getJSONObject("result");
            UrlAddress urlAddress = new UrlAddress();
            urlAddress.feed = jSONObject.getString("feed");
            urlAddress.service = jSONObject.getString("service");
            urlAddress.secure = jSONObject.getString("secure");
            urlAddress.payment = jSONObject.getString("payment");
            urlAddress.sns_feed = jSONObject.getString("sns_feed");
            urlAddress.exp = jSONObject.getInt("exp");
            if (!TextUtils.isEmpty(urlAddress.feed)
                    && !TextUtils.isEmpty(urlAddress.service)
                    && !TextUtils.isEmpty(urlAddress.secure)
                    && !TextUtils.isEmpty(urlAddress.payment)
                    && !TextUtils.isEmpty(urlAddress.sns_feed)
                    && urlAddress.exp > 0) {
                if (urlAddress.feed.startsWith("http")
                        && urlAddress.service.startsWith("http")
                        && urlAddress.secure.startsWith("http")
                        && urlAddress.payment.startsWith("http")
                        && urlAddress.sns_feed.startsWith("http")) {
                    bool = true;
                } else {
                    Log.d("", "invalid address");
                    bool = false;
                }
            } else {
                bool = false;
            }
            // Only a fully validated object is returned; otherwise result stays null.
            if (bool)
                result = urlAddress;
        } catch (Exception exception) {
            if (IdsLingdoConfig.DEBUG_VERSION) {
                exception.printStackTrace();
            }
        }
        return result;
    }
}
