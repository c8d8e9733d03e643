/*
 * Generic envelope filled from the server's JSON fields code, msg, data and serverTime, with data
 * typed by T for each endpoint. getData and setData log the string form of data on every call, and
 * toString prints all four fields.
 */
package com.talvetro.network;

import com.google.gson.annotations.SerializedName;
import com.talvetro.baselibrary.util.Logger;

public class ApiResponse<T> {


    @Override
    public String toString() {
        return "AVGResponse{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                ", data=" + data +
                ", serverTime=" + serverTime +
                '}';
    }

    @SerializedName("serverTime")
    public long serverTime;

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String message;

    @SerializedName("data")
    public T data;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The log call runs on each read, so a large payload is turned into a string every time.
     */
    public T getData() {
        Logger.log(String.valueOf(data));
        return data;
    }

    public void setData(T data) {
        this.data = data;
        Logger.log(String.valueOf(this.data));
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
