package com.talvetro.bean;

/** A saved game archive: the url it was stored at. */
public class ArchivesBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ArchivesBean{" + "url=" + url + "}";
    }
}
