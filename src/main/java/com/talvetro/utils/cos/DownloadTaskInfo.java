/*
 * Carries the probe result from DownloadManager's emitter to its subscriber: the response code,
 * content length and file name, plus a content string. Only code is declared here, so length, name
 * and content are inherited from MethodNames.
 */
package com.talvetro.utils.cos;

public class DownloadTaskInfo extends MethodNames{

    private int code;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return  code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content){this.content=content;}

    public String getContent(){return this.content;}

    @Override
    public String toString() {
        return "DownloadTaskInfo{" +
                "length=" + length +
                ", name='" + name + '\'' +
                ", code="+code+"', content="+content+
                '}';
    }
}
