package com.calbedex.v2.handler;

import com.calbedex.v2.vo.RoundVo;

/** The entity of the round_flow being reported. */
public class RoundFlowHandler {

    static RoundVo value;

    public static void setValue(RoundVo vo) {
        value = vo;
    }
}
