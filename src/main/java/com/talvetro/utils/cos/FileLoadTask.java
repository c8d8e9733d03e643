/*
 * Uploads one local file for a book through the CosManager singleton, then hands the returned
 * remote URL to its TaskListener on the same thread. The run blocks until uploadBookFile returns.
 */
package com.talvetro.utils.cos;

import com.talvetro.baselibrary.util.Logger;

public class FileLoadTask implements Runnable {

    private String bookId;
    private String fileName;
    private String localPath;
    private TaskListener callback;
    private int counter = 0;

    public FileLoadTask(String fileName, String localPath, String bookId, TaskListener callback) {
        this.fileName = fileName;
        this.localPath = localPath;
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public void run() {
        String remoteUrl = CosManager.requireInstance().uploadBookFile(localPath, bookId, fileName);

        Logger.log("id = " + Thread.currentThread().getId() );
        Logger.log("localPath = " + localPath);
        Logger.log("bookId = " + bookId);
        Logger.log("fileName = " + fileName);
        // The listener gets whatever value uploadBookFile returned. No check is made on the value
        // or on the callback itself.
        callback.onFinish(remoteUrl);
    }
}
