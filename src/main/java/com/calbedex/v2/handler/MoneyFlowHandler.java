package com.calbedex.v2.handler;

import com.calbedex.v2.vo.MoneyVo;

/** The entity of the money_flow being reported. */
public class MoneyFlowHandler {

    static MoneyVo value;

    public static void setValue(MoneyVo vo) {
        value = vo;
    }
}
