/*
 * A plain holder filled through its setters. toString shows the status, length and name but not
 * the content.
 */
package com.talvetro.utils.download;

/** A fetched text file: status, length, name and the text itself. */
public class FileResponse {

    private int contentLength;
    private int responseCode;
    private String fileName;
    private String content;

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // The content is left out of this text; read it with getContent.
        return "FileResponse{code=" + responseCode + ", length=" + contentLength + ", name='" + fileName + "'}";
    }
}
