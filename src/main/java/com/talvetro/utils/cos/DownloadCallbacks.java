package com.talvetro.utils.cos;

/** The listeners of a file download (StoragePaths). */
public interface DownloadCallbacks {

    interface DownloadListener {
        /** The file is complete; name is its file name. */
        void onComplete(String name);

        void onProgress(int progress);
    }

    interface DownloadStateListener {
        void onStart();

        void onFinish();
    }
}
