/*
 * Blocks on a CountDownLatch and then calls start on its TaskController, so the controller starts
 * only after every counted task has counted down. An interrupt while waiting calls stop instead.
 * StringLoadTask counts this kind of latch down after each upload.
 */
package com.talvetro.utils.cos;

import java.util.concurrent.CountDownLatch;

public class LatchWaiter implements Runnable {

    private CountDownLatch latch;
    private TaskController callback;

    public LatchWaiter(CountDownLatch latch, TaskController callback){
        this.latch = latch;
        this.callback = callback;
    }
    @Override
    public void run() {
        try {
            latch.await();
            callback.start();
        } catch (InterruptedException e) {
            callback.stop();
        }
    }
}
