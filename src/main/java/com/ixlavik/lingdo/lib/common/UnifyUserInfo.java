/*
 * Holds the user data returned after a successful unified game login: an open id and a session id,
 * plus a nested account record and a nested game record. Values are only stored and handed back
 * through getters and setters, with no parsing, validation or defaults, so any field never set
 * reads as null. The class extends ProguardObject, and the two nested types are plain static
 * holders that can be built and filled independently of the outer object.
 */
package com.ixlavik.lingdo.lib.common;

import com.ixlavik.lingdo.lib.internal.ProguardObject;

/**
 * 游戏统一登陆服务成功后返回的用户信息 *
 */
public class UnifyUserInfo extends ProguardObject {

    /**
     * Both identifiers can be changed only through their setters, and they stay null until those
     * setters run.
     */
    private String openId;
    private String sessionId;
    /**
     * account_info and game_info are public as well as having accessors, so callers can replace
     * them directly without going through the setters. Both start null, so getAccount_info() and
     * getGame_info() return null until a record is assigned.
     */
    public AccountInfo account_info;
    public GameInfo game_info;

    /**
     * 游戏统一登陆服务成功后返回的用中账户户信息 *
     */
    public static class AccountInfo{
        /**
         * Every AccountInfo field is kept as raw text, exactly as it was set. Gender, binding and
         * real-name status are therefore not converted into enums or booleans.
         */
        private String uid; // 灵动通行证用户ID
        private String nick_name; // 昵称
        private String gender; // 性别
        private String mobile; // 绑定手机
        private String player_id; //游戏角色id
        /**
         * Because this stays a string, callers must compare it against "Y" or "N" themselves; no
         * boolean accessor exists.
         */
        private String bind; //是否绑定手机  N  Y
        private String read_name; //实名状态
        private String avatar_url; //用户头像地址

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getBind() {
            return bind;
        }

        public String getGender() {
            return gender;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPlayer_id() {
            return player_id;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setBind(String bind) {
            this.bind = bind;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getRead_name() {
            return read_name;
        }

        public void setRead_name(String read_name) {
            this.read_name = read_name;
        }

    }

    /**游戏信息*/
    public static class GameInfo{

        /**
         * GameInfo carries only these two strings, and each is null until its setter is called.
         */
        private String game_id;    // 游戏ID
        private String game_name;  // 游戏名称
        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_id( String game_id ) {
            this.game_id = game_id;
        }

        public void setGame_name( String game_name ) {
            this.game_name = game_name;
        }
    }

    /**
     * Returns the held reference itself, so changes made through it are visible in this object.
     */
    public AccountInfo getAccount_info() {
        return account_info;
    }

    public GameInfo getGame_info() {
        return game_info;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setAccount_info( AccountInfo account_info ) {
        this.account_info = account_info;
    }

    public void setGame_info( GameInfo game_info ) {
        this.game_info = game_info;
    }

    public void setOpenId( String openId ) {
        this.openId = openId;
    }

    public void setSessionId( String sessionId ) {
        this.sessionId = sessionId;
    }
}
