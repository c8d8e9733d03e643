package com.ixlavik.lingdo.usernoui.bean;

import com.ixlavik.lingdo.lib.internal.ProguardObject;
import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;

import org.json.JSONObject;

/**
 * A signed-in account (account/verify_credentials, account/basic_info): the player, the game and
 * the player's payment group.
 */
public class Account extends ProguardObject {
    public Player player;
    public Game game;
    public String paymentGroup;

    public static class Game extends ProguardObject {
        public String id;
        public String name;
    }

    /** The account of an answer's result; null when it holds no player. */
    public static Account from(JSONObject json) {
        Account account = new JsonDeserializer().fromJson(json.toString(), Account.class);
        return account == null || account.player == null ? null : account;
    }
}
