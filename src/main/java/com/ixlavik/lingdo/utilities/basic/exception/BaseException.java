/*
 * Checked exception that carries an int error code, a description and an optional extra result
 * string, each changeable through setters. The constructor passes nothing to Exception, so
 * getMessage() returns null and callers read getDesc() instead.
 */
package com.ixlavik.lingdo.utilities.basic.exception;

public class BaseException extends Exception {
    //自定义错误码
    private int code;
    //自定义错误码描述
    private String desc;
    /**
     * 其他扩展信息
     */
    private String result;
    
    public BaseException(int code, String desc, String result) {
        this.code = code;
        this.desc = desc;
        this.result = result;
    }
    
    public int getCode() {
        return code;
    }
    
    public void setCode(int code) {
        this.code = code;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public String getResult() {
        return result;
    }
    
    public void setResult(String result) {
        this.result = result;
    }
    
    @Override
    public String toString() {
        // code is printed inside quotes although it is a number, e.g. code='5'.
        return "BaseException{" + "code='" + code + '\'' + ", desc='" + desc + '\'' + ", result='" + result + '\'' +
                '}';
    }
}
