package com.calbedex.util;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A collector address from the domain list, decoded: JSON {"url": address, "expire": seconds it
 * may be cached}.
 */
public class CdnAddress {

    public String url;
    public long expireSeconds;

    /** The address in the text, or null when there is none. */
    public static CdnAddress parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            CdnAddress address = new CdnAddress();
            address.url = json.getString("url");
            address.expireSeconds = json.optLong("expire", 0);
            return TextUtils.isEmpty(address.url) ? null : address;
        } catch (Exception e) {
            return null;
        }
    }
}
