/*
 * Holds the data of one shown notification as a mutable bean: status code, message id, title,
 * content, target activity, action type and a time already formatted as text.
 */
package com.talvetro.receiver;

/**
 * 通知展示信息 实体
 */

public class NotificationInfo {
    /**
     * Set only through the full constructor or setCode.
     */
    private Integer code;

    /**
     * Boxed, so it stays null until it is set.
     */
    private Long msgId;

    private String title;

    private String content;

    /**
     * Kept as preformatted text; MessageReceiver writes it as "yyyy-MM-dd HH:mm:ss".
     */
    private String time;

    private String activity;

    /**
     * A primitive, so it defaults to 0 until it is set.
     */
    private int actionType;

    public NotificationInfo() {
    }

    /**
     * Parameter order differs from field order: activity and actionType come before time, so
     * callers must match this order.
     */
    public NotificationInfo(Integer code, Long msgId, String title, String content, String activity,
            int actionType,
            String time) {
        this.code = code;
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.activity = activity;
        this.actionType = actionType;
        this.time = time;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
