/*
 * Holds the player's payment group type id, parsed from an answer's JSON.
 */
package com.ixlavik.lingdo.usernoui.bean;

import com.ixlavik.lingdo.lib.internal.ProguardObject;
import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;

import org.json.JSONObject;

/**
 * The player's payment group (get_player_payment_group).
 */
public class PlayerGroup extends ProguardObject {
    public String type_id;

    /**
     * Unlike Account.from, returns whatever JsonDeserializer yields, with no check that type_id is
     * set.
     */
    public static PlayerGroup from(JSONObject json) {
        return new JsonDeserializer().fromJson(json.toString(), PlayerGroup.class);
    }
}
