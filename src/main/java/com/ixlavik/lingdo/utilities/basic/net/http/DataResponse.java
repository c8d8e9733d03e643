/*
 * Holds one business payload of type T next to the error code and message from ResponseBase, set
 * at construction and replaceable later.
 */
package com.ixlavik.lingdo.utilities.basic.net.http;

/**
 * response 类，包含data业务数据
 */
public class DataResponse<T> extends ResponseBase{

    private T data;

    public DataResponse(T data){
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
