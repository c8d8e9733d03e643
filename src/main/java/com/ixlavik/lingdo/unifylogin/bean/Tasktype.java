package com.ixlavik.lingdo.unifylogin.bean;

/**
 * The user-centre tasks whose completion is reported to the game (UserTaskCallback).
 */
public enum Tasktype {
    bindphone, // 绑定手机
    wechatInfo, // 获取微信资料
    setPasswd, // 设置密码
    readName; // 实名认证

    /** What the SDK asks the game to supply through UserTaskCallback.taskTransfer. */
    public enum TaskTransferType {
        getPlayerInfo // 玩家在游戏中的信息
    }
}
