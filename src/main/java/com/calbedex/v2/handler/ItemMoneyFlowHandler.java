package com.calbedex.v2.handler;

import com.calbedex.v2.vo.ItemMoneyVo;

/** The entity of the item_money_flow being reported. */
public class ItemMoneyFlowHandler {

    static ItemMoneyVo value;

    public static void setValue(ItemMoneyVo vo) {
        value = vo;
    }
}
