package com.ixlavik.lingdo.usernoui.bean;

import com.ixlavik.lingdo.lib.internal.ProguardObject;
import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;

import org.json.JSONObject;

/**
 * What the account keeps private (accounts/getPrivacy); has_password comes from the player.
 */
public class PrivacyInfo extends ProguardObject {
    public boolean has_password;

    public static PrivacyInfo from(JSONObject json) {
        return new JsonDeserializer().fromJson(json.toString(), PrivacyInfo.class);
    }
}
