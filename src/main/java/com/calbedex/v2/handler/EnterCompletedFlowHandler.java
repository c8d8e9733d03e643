package com.calbedex.v2.handler;

import com.calbedex.v2.vo.RequestVo;

/** The entity of the enter_completed being reported. */
public class EnterCompletedFlowHandler {

    static RequestVo value;

    public static void setValue(RequestVo vo) {
        value = vo;
    }
}
