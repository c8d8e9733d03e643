package com.calbedex.v2.vo;

/**
 * The entity of item_money_flow. No caller sets a field of its own yet, so the flow carries the common
 * fields (time, game, channel, device, player).
 */
public class ItemMoneyVo {
}
