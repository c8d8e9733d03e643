package com.ixlavik.lingdo.unify.bean;

/**
 * A completed user-centre task as the game is told of it: the task, the player's total progress
 * and the task's share of it.
 */
public class TasktypeInfo {
    public String tasktypeName;
    public double progress;
    public double proportion;
}
