package com.talvetro.bean;

/** One file of a chapter download list: where it comes from, where it goes (relative to the book folder) and whether it is there. */
public class DownloadChapterBean {

    private String filename;
    private String path;
    private String url;
    private boolean complete;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    @Override
    public String toString() {
        return "DownloadChapterBean{" + "filename=" + filename + ", " + "path=" + path + ", " + "url=" + url + ", " + "complete=" + complete + "}";
    }
}
