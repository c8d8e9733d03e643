package com.talvetro.baselibrary.event;

/**
 * An event carrying a body and a code that says what it is about (1 wallet refreshed, 3 share
 * result, ...).
 */
public class Wrapper<T> {

    private final T body;
    private int code;

    public Wrapper(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
