/*
 * Holds three public player strings, each with a plain setter; unset fields stay null, and no
 * setter trims or checks its value.
 */
package com.calbedex.v2.vo;

/** The player of player_register, player_login, player_logout and enter_completed. */
public class RequestVo {

    public String vUsersid;
    public String vOpenid;
    public String vGameId;

    public void setvUsersid(String vUsersid) {
        this.vUsersid = vUsersid;
    }

    public void setvOpenid(String vOpenid) {
        this.vOpenid = vOpenid;
    }

    public void setvGameId(String vGameId) {
        this.vGameId = vGameId;
    }
}
