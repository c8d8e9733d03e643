package com.calbedex.v2.handler;

import com.calbedex.v2.vo.ItemVo;

/** The entity of the item_flow being reported. */
public class ItemFlowHandler {

    static ItemVo value;

    public static void setValue(ItemVo vo) {
        value = vo;
    }
}
