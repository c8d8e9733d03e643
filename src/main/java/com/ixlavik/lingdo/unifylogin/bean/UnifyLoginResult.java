/*
 * Bundles the parts of a login response as public fields, with name and image getters that fall
 * back to an empty string. Equality rests on the player alone, compared through Player.equals,
 * which uses only player_id.
 */
package com.ixlavik.lingdo.unifylogin.bean;

import android.text.TextUtils;

public class UnifyLoginResult {
    public Account account;
    public Game game;
    public Player player;
    public Security security;
    public Channel channel;
    public String paymentGroup;
    public String token_key;
    public String tokenSecret;

    /**
     * Returns "" rather than null when player is missing or its image is null or empty, so callers
     * can use the value directly.
     */
    public String getImage() {
        return player != null && !TextUtils.isEmpty(player.image) ? player.image : "";
    }

    public String getNickName() {
        return player != null && !TextUtils.isEmpty(player.nickname) ? player.nickname : "";
    }

    @Override
    public String toString() {
        return "UnifyLoginResult{" +
                "account=" + account +
                ", game=" + game +
                ", security=" + security +
                ", channel=" + channel +
                ", paymentGroup='" + paymentGroup + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && getClass() == obj.getClass()) {
            UnifyLoginResult temp = (UnifyLoginResult) obj;

            // Equal only when both players are non-null and match by player_id; if either player
            // is null the result is false even for identical contents, unless obj is this same
            // instance.
            if ((temp.player != null && player != null)) {
                return temp.player.equals(player);
            }
        }

        return false;
    }
}
