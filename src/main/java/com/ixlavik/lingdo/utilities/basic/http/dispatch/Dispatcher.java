/*
 * Gives one shared executor that posts each runnable to a Handler on the main looper, so the
 * posted work runs on the main thread.
 */
package com.ixlavik.lingdo.utilities.basic.http.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Delivers HttpClient2's callbacks on the main thread.
 */
public class Dispatcher {

    private static final Dispatcher sInstance = new Dispatcher();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Executor mExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // post only queues the command, so execute returns at once, even when it is called on
            // the main thread.
            mHandler.post(command);
        }
    };

    public static Dispatcher getInstance() {
        return sInstance;
    }

    public Executor getExecutor() {
        return mExecutor;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
