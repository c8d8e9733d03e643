/*
 * Holds one role's data in plain public fields, with bind_type also reachable through a getter and
 * setter. A Player's identity is its player_id alone: equals and hashCode look at nothing else, so
 * two Players with the same id but different nicknames or phones count as the same entry in sets
 * and maps.
 */
package com.ixlavik.lingdo.unifylogin.bean;

import java.util.List;

/**
 * 角色信息
 */
public class Player {
    /**
     * Left out of toString; UserInfo.createUserInfo turns this list into text with List.toString.
     */
    public List<String> bind_type;

    public String player_id; // 角色编号
    public String nickname; // 昵称
    public String image; // 头像url
    public String login_time; // 用户上一次登录时间
    public String login_type; // 用户上一次登录类型
    public String is_new_comer;
    public String channel_id;
    public String phone;
    public String unionid;//微信唯一id

    @Override
    public String toString() {
        return "Player{" +
                "player_id='" + player_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", image='" + image + '\'' +
                ", login_time='" + login_time + '\'' +
                ", login_type='" + login_type + '\'' +
                ", is_new_comer='" + is_new_comer + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", phone='" + phone + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Player player = (Player) obj;

        // The == check matches the same reference or both ids null, so two Players with null ids
        // are equal; otherwise the ids are compared with String.equals.
        return player_id == player.player_id || (player_id != null && player_id.equals(player.player_id));

    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals treating null ids as
        // equal.
        return player_id != null ? player_id.hashCode() : 0;
    }

    public List<String> getBind_type() {
        return bind_type;
    }

    public void setBind_type(List<String> bindType) {
        this.bind_type = bindType;
    }
}
