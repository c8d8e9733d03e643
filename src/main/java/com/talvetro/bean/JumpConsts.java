/*
 * Holds the string keys used for jump targets, such as the game detail and quote list pages.
 */
package com.talvetro.bean;

public interface JumpConsts {
  /**
   * 跳转关键字
   * */
  String SCHEME = "";
  /**
   * 跳转消息页
   * */
  String TO_MSG = "";
  /**
   * 跳转游戏详情页
   * */
  String TO_GAME_DETAIL = "detail";
  /**
   * 跳转最新语录列表页
   * */
  String TO_QUOTE = "quote";
}
