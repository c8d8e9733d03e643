package com.talvetro.baselibrary.event;

/**
 * Login no longer valid (server code 103/104) or logout: the home screen logs out on it. The text is
 * the server's message, empty when none came with it.
 */
public class TextValue {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return value;
    }
}
