package com.calbedex.v2.handler;

import com.calbedex.v2.vo.LevelTaskVo;

/** The entity of the level_task_flow being reported. */
public class LevelTaskFlowHandler {

    static LevelTaskVo value;

    public static void setValue(LevelTaskVo vo) {
        value = vo;
    }
}
