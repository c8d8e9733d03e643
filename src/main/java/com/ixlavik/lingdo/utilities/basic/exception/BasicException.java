/*
 * Checked exception holding an Integer error code, a description and an extra result string.
 * ModelCallback also builds it from a server error body through Gson, which matches the JSON keys
 * code, desc and result by field name.
 */
package com.ixlavik.lingdo.utilities.basic.exception;

public class BasicException extends java.lang.Exception {
    //自定义错误码
    private Integer code;
    //自定义错误码描述
    private String desc;
    /**
     * 其他扩展信息
     */
    private String result;
    
    /**
     * Nothing is passed to Exception, so getMessage() is null; the text lives in desc.
     */
    public BasicException(Integer code, String desc, String result) {
        this.code = code;
        this.desc = desc;
        this.result = result;
    }
    
    public Integer getCode() {
        return code;
    }
    
    public void setCode(Integer code) {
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
        return "BasicException{" + "code='" + code + '\'' + ", desc='" + desc + '\'' + ", result='" + result + '\'' +
                '}';
    }
}
