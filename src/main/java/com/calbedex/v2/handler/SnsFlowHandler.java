package com.calbedex.v2.handler;

import com.calbedex.v2.vo.SnsVo;

/** The entity of the sns_flow being reported. */
public class SnsFlowHandler {

    static SnsVo value;

    public static void setValue(SnsVo vo) {
        value = vo;
    }
}
