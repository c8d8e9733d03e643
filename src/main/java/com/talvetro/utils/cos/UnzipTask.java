/*
 * Thread that extracts a zip file into a destination folder through ZipUtil. It calls the
 * listener's onStart first and lets ZipUtil report progress to the same listener.
 */
package com.talvetro.utils.cos;

import com.talvetro.utils.ZipUtil;

public class UnzipTask extends Thread {

    String zipPath;
    String destDir;
    ZipUtil.ZipProgressListener listener;

    public UnzipTask(String zipPath, String destDir, ZipUtil.ZipProgressListener listener) {
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.listener = listener;
    }

    @Override
    public void run() {
        // No Runnable was passed to the Thread constructor, so super.run does nothing here.
        super.run();
        listener.onStart();
        try {
            ZipUtil.unzipWithProgress(zipPath, destDir, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
