package com.talvetro.utils.cos;

/** What a first request tells of a file: its length, name and (for text) content. */
public class MethodNames {

    protected int length;
    protected String name;
    protected String content;
}
