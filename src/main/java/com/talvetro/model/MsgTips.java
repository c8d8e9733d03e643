/*
 * Carries three tip strings, for friends, fans and the user's own messages, with getters, setters
 * and a toString listing all three. It has no request logic and does not extend BaseModel.
 */
package com.talvetro.model;

public class MsgTips {
    private String friendTips;

    public String getFriendTips() {
        return friendTips;
    }

    public void setFriendTips(String friendTips) {
        this.friendTips = friendTips;
    }

    private String fansTips;


    private String myMsgTips;

    public String getFansTips() {
        return fansTips;
    }

    public void setFansTips(String fansTips) {
        this.fansTips = fansTips;
    }

    public String getMyMsgTips() {
        return myMsgTips;
    }

    public void setMyMsgTips(String myMsgTips) {
        this.myMsgTips = myMsgTips;
    }

    /**
     * All three strings stay null until set, and toString then prints them as null.
     */
    public MsgTips() {

    }

    @Override
    public String toString() {
        return "MsgTips{" +
                "friendTips='" + friendTips + '\'' +
                ", fansTips='" + fansTips + '\'' +
                ", myMsgTips='" + myMsgTips + '\'' +
                '}';
    }
}
