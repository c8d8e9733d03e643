/*
 * Holds one process-wide set of download values: the server length and the byte range to fetch.
 * getInstance creates the instance lazily, checking twice around a class lock. Every caller,
 * including every DownloadManager, therefore reads and writes the same three fields.
 */
package com.talvetro.utils.cos;

public class DownloadState {
    private static DownloadState instance;
    private DownloadState(){

    }
    public static DownloadState getInstance(){
        if (instance == null) {
            synchronized (DownloadState.class) {
                if (instance == null) {
                    instance = new DownloadState();
                }
            }
        }
        return instance;
    }

    private long serverLength;
    private long startPos;
    private long endPos;

    public long getServerLength() {
        return serverLength;
    }

    public void setServerLength(long serverLength) {
        this.serverLength = serverLength;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }


}
