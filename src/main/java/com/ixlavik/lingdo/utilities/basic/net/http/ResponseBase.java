/*
 * Base type for responses, carrying an error code and message. Because code is an Integer, it
 * stays null until setCode is called.
 */
package com.ixlavik.lingdo.utilities.basic.net.http;

/**
 * response base 类，包含响应错误码、错误描述信息
 */
public class ResponseBase {
    /**
     * 错误码
     */
    private Integer code;

    /**
     * 错误描述信息
     */
    private String message;


    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
