package com.calbedex.v2.handler;

import com.calbedex.v2.vo.RoleVo;

/** The entity of the role_flow being reported. */
public class RoleFlowHandler {

    static RoleVo value;

    public static void setValue(RoleVo vo) {
        value = vo;
    }
}
