/*
 * Plain holder for a numeric code, a message and a payload, with a getter and setter for each and
 * a toString.
 */
package com.talvetro.bean;

/** The reply handed to the Unity player: code 0 is success. */
public class StartBean {

    private int code;
    private String msg;
    /**
     * Typed Object, so any payload fits, and toString shows whatever that object's own toString
     * returns.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StartBean{" + "code=" + code + ", " + "msg=" + msg + ", " + "data=" + data + "}";
    }
}
