package com.talvetro.model;

/**
 * One system message: text, image or image with a link (contentType is the list's view type).
 */
public class NewsSysModel {

    private String id;
    private String contentType;
    private String content;
    private String imgUrl;
    private String url;
    private long updated;

    public String getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public long getUpdated() {
        return updated;
    }

    @Override
    public String toString() {
        return "NewsSysModel{id='" + id + "', contentType='" + contentType + "', content='" + content + "'}";
    }
}
