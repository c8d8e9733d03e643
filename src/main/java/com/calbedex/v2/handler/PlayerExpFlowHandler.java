package com.calbedex.v2.handler;

import com.calbedex.v2.vo.PlayerExpVo;

/** The entity of the player_exp_flow being reported. */
public class PlayerExpFlowHandler {

    static PlayerExpVo value;

    public static void setValue(PlayerExpVo vo) {
        value = vo;
    }
}
