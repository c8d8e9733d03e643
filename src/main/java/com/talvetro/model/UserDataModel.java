/*
 * Holds one user's play data: a reward, total and last play times as longs, and a string named
 * process. It has getters, setters and a toString, with no base class and no network logic. The
 * same key names appear as ints in UserHistoryModel.UserData. Here they are longs, so values
 * beyond Integer.MAX_VALUE fit.
 */
package com.talvetro.model;

/**
 * 用户数据
 */
public class UserDataModel {

    private long reward;
    private long playTotalTime;
    private long lastPlayTime;
    private String process;

    /**
     * Takes the four values in field order.
     */
    public UserDataModel(long reward, long playTotalTime, long lastPlayTime, String process) {
        this.reward = reward;
        this.playTotalTime = playTotalTime;
        this.lastPlayTime = lastPlayTime;
        this.process = process;
    }

    /**
     * No-arg constructor. Every long starts at 0 and process starts as null.
     */
    public UserDataModel() {
    }

    public long getReward() {
        return reward;
    }

    public void setReward(long reward) {
        this.reward = reward;
    }

    public long getPlayTotalTime() {
        return playTotalTime;
    }

    public void setPlayTotalTime(long playTotalTime) {
        this.playTotalTime = playTotalTime;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    @Override
    public String toString() {
        // Quotes process and leaves the three longs bare.
        return "UserDataModel{" +
                "reward=" + reward +
                ", playTotalTime=" + playTotalTime +
                ", lastPlayTime=" + lastPlayTime +
                ", process='" + process + '\'' +
                '}';
    }
}
