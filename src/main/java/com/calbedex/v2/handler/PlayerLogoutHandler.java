package com.calbedex.v2.handler;

import com.calbedex.v2.vo.RequestVo;

/** The entity of the player_logout being reported. */
public class PlayerLogoutHandler {

    static RequestVo value;

    public static void setValue(RequestVo vo) {
        value = vo;
    }
}
