package com.ixlavik.lingdo.unifylogin.callback;

import com.ixlavik.lingdo.unifylogin.bean.Tasktype;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;

/**
 * The game's side of the user-centre tasks: told when a task is done (with the player's total
 * progress and the task's share), and asked for data only the game has.
 */
public interface UserTaskCallback {
    void taskComplete(UserInfo userInfo, Tasktype tasktype, double progress, double proportion);

    void taskTransfer(Tasktype.TaskTransferType type, Object data, UnifyListener listener);
}
