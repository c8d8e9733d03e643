package com.calbedex.v2.handler;

import com.calbedex.v2.vo.CustomEventVo;

/** The entity of the custom_event_flow being reported. */
public class CustomEventFlowHandler {

    static CustomEventVo value;

    public static void setValue(CustomEventVo vo) {
        value = vo;
    }
}
