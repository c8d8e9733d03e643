package com.calbedex.v2.handler;

import com.calbedex.v2.vo.RequestVo;

/** The entity of the player_register being reported. */
public class PlayerRegisterHandler {

    static RequestVo value;

    public static void setValue(RequestVo vo) {
        value = vo;
    }
}
