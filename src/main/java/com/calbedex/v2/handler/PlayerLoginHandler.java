package com.calbedex.v2.handler;

import com.calbedex.v2.vo.RequestVo;

/** The player of the last login, and when it was: later flows carry this player. */
public class PlayerLoginHandler {

    static RequestVo value;
    static long loginTime;

    public static void setValue(RequestVo vo) {
        value = vo;
        loginTime = System.currentTimeMillis();
    }
}
