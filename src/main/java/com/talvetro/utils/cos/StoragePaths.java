/*
 * Wraps one DownloadManager run. The running flag turns a second start into a no-op. finish() is
 * the single exit point: it clears the flag and fires onFinish, and it is reached from the arrival
 * of the file name, from failure or from cancel. When the file name arrives, onFinish fires before
 * onComplete.
 */
package com.talvetro.utils.cos;

import java.io.File;

/**
 * Downloads one url into a folder (resumable, through DownloadManager) on a thread of its own:
 * onStart, then onComplete with the file name once the whole file is there, then onFinish.
 */
public class StoragePaths implements DownloadCallbacks {

    private final DownloadManager manager;
    private DownloadStateListener stateListener;
    private DownloadListener listener;
    /**
     * Volatile, so a change made by the thread that runs the manager's callbacks is seen by
     * callers of isRunning.
     */
    private volatile boolean running;

    public StoragePaths(File dir, String url) {
        manager = new DownloadManager(dir, url);
    }

    public void setDownloadStateListener(DownloadStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A start while running is ignored; after finish a new start runs again and sets fresh
        // listeners on the manager.
        if (running) {
            return;
        }
        running = true;
        if (stateListener != null) {
            stateListener.onStart();
        }
        manager.setProgressListener(new DownloadManager.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }

            @Override
            public void onFileName(String fileName) {
                // finish runs first, so isRunning is already false inside onComplete.
                finish();
                if (listener != null) {
                    listener.onComplete(fileName);
                }
            }
        });
        manager.download(new DownloadManager.DownloadStateListener() {
            // Success does nothing here; completion is taken from onFileName.
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                // A failure ends the run without onComplete.
                finish();
            }
        });
    }

    public void cancel() {
        manager.cancel();
        // onFinish fires even though no file arrived; if not running, nothing fires.
        finish();
    }

    public boolean isRunning() {
        return running;
    }

    /** Share of the file downloaded, 0 to 1. */
    public float getProgress() {
        return manager.getProgress();
    }

    /**
     * The guard fires onFinish at most once per start, even if cancel and failure both arrive.
     */
    private void finish() {
        if (running) {
            running = false;
            if (stateListener != null) {
                stateListener.onFinish();
            }
        }
    }
}
