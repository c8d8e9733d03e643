/*
 * Copies one byte range of a URL into the target file and records progress for resuming. The
 * constructor opens the target and progress files for read-write. run requests startPos through
 * endPos and writes each chunk at the matching offset. After each chunk it stores the advanced
 * startPos as a long at offset 8 of the progress file, where prepareTempFile reads it back. Each
 * return path of run counts doneLatch down once, releasing the thread waiting in downloadFile; an
 * IOException loops to retry from the current position.
 */
package com.talvetro.utils.cos;

import com.talvetro.baselibrary.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

public class RangeDownloader implements Runnable {
    private long startPos;
    private long endPos;
    private RandomAccessFile fileAccess = null; //记录下载的数据
    private File progressFile = null; // 记录已下载大小及结束位置
    private RandomAccessFile progressAccess = null; // 写进度
    private CountDownLatch doneLatch = null;
    private URL url = null;
    private File targetFile = null;

    private volatile boolean stopped = false;

    public RangeDownloader(long startPos, long endPos, File progressFile, CountDownLatch doneLatch, String url, File targetFile) {
        super();
        this.startPos = startPos;
        this.endPos = endPos;
        this.progressFile = progressFile;
        this.targetFile = targetFile;
        // A bad URL or a file that cannot be opened is only printed and leaves its field null; run
        // then counts the latch down and returns without requesting anything.
        try {
            this.url = new URL(url);
            this.fileAccess = new RandomAccessFile(this.targetFile, "rw");
            progressAccess = new RandomAccessFile(progressFile, "rw");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.doneLatch = doneLatch;
    }
    public void run() {
        InputStream inputStream_ = null;
        if (url == null || fileAccess == null || progressAccess == null) {
            doneLatch.countDown();
            return;
        }
        // 出现IO异常时从当前位置重新尝试; a pass that wrote nothing ends the task instead
        while (true) {
            long passStart = this.startPos;
            try {
                if (!this.stopped) {
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(1000 * 20);
                    connection.setConnectTimeout(1000 * 20);
                    // Nothing is requested when startPos is past endPos, but the latch is
                    // still counted down below.
                    if (this.startPos <= this.endPos) {
                        // The range is inclusive: startPos 1024 and endPos 4095 request
                        // bytes=1024-4095, which is 3072 bytes written from offset 1024.
                        connection.setRequestProperty("Range", "bytes=" + this.startPos
                                + "-" + this.endPos);
                        fileAccess.seek(this.startPos);
                        // Any other code, for example 416, sets stopped and returns without
                        // retrying, and the progress file keeps its last position.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || connection.getResponseCode() == 206) {
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                // A 200 ignores the range and carries the whole file, so it is
                                // written from the start.
                                this.startPos = 0;
                                fileAccess.seek(0);
                            }
                            inputStream_ = connection.getInputStream();
                            long pos = 1;
                            byte[] buffer = new byte[1024];
                            int length = 0;
                            // A stop is seen only before the next read; a read already blocked can
                            // last until the 20-second read timeout.
                            while (!this.stopped && (length = inputStream_.read(buffer)) != -1) {
                                pos += length;
                                fileAccess.write(buffer, 0, length);
                                startPos += length;
                                // Rewriting the slot after every chunk keeps it at the bytes
                                // written so far: after three full 1024-byte chunks from 0 it
                                // holds 3072.
                                progressAccess.seek(8);
                                progressAccess.writeLong(this.startPos);
                            }
                            Logger.log("下载完成或停止下载");
                            inputStream_.close();
                            connection.disconnect();
                            // Both files are closed here, so this instance cannot run again;
                            // DownloadManager creates a new downloader for each download.
                            fileAccess.close();
                            progressAccess.close();
                        } else {
                            this.stopped = true;
                            connection.disconnect();
                            fileAccess.close();
                            progressAccess.close();
                            doneLatch.countDown();
                            return;
                        }
                    } else {
                        fileAccess.close();
                        progressAccess.close();
                    }
                    doneLatch.countDown();
                } else {
                    Logger.log("停止下载");
                    doneLatch.countDown();
                }
                return;
            } catch (IOException e) {
                e.printStackTrace();
                // Unreachable or refusing hosts write nothing: the next pass takes the stop branch.
                if (this.startPos == passStart) {
                    this.stopped = true;
                }
            } finally {
                if (inputStream_ != null) {
                    try {
                        inputStream_.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * stopped is volatile, so a call from another thread is seen at the copy loop's next check,
     * and run still counts the latch down.
     */
    public void stop() {
        this.stopped = true;
    }
}
