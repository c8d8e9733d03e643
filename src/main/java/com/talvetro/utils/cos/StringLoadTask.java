/*
 * Uploads the content named by key through CosManager.uploadFile, counts down the shared latch,
 * then reports the remote URL to its listener on the same thread.
 */
package com.talvetro.utils.cos;

import com.talvetro.baselibrary.util.Logger;

import java.util.concurrent.CountDownLatch;

public class StringLoadTask implements Runnable {

    private String key;
    private CountDownLatch latch;
    private TaskListener callback;
    private int retries = 0;

    public StringLoadTask(CountDownLatch latch, String key, TaskListener callback) {
        this.latch = latch;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.log(key);
        String remoteUrl = CosManager.requireInstance().uploadFile(key);

        // The countdown comes before onFinish, so a waiting LatchWaiter may call start while this
        // listener is still running. If uploadFile throws, the countdown never happens and the
        // waiter keeps blocking.
        latch.countDown();
        callback.onFinish(remoteUrl);
    }
}
