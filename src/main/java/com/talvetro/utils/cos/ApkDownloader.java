/*
 * Thin wrapper over a StoragePaths transfer. The constructor builds one from the Builder's url and
 * file, and start, cancel, isRunning, getProgress and both listener setters forward to that
 * instance. Instances come from Builder.build() or from the no-argument constructor, which uses a
 * default Builder. In that case url falls back to the class's default address and file stays null.
 */
package com.talvetro.utils.cos;

import java.io.File;

public class ApkDownloader {
    private StoragePaths downloader;
    private static String downloadUrl = "https://dl.google.com/dl/android/studio/install/3.2.0.26/android-studio-ide-181.5014246-windows.exe";
    private static final String expectedSha256 = "A7FCFC6B5269BDCCE571798D618EA219A68B96CB87A0E21080C2E758D23E4CE9";
    private String url;
    private File file;


    public void setUrl(String url) {

    }

    public File getFile() {
        return file;
    }

    private String toDisplayName(String path) {
        return "";
    }

    private boolean isReady() {
        return false;
    }

    ApkDownloader(Builder builder) {
        url = builder.url;
        file = builder.file;
        // Created once per instance, so every forwarding method after construction talks to the
        // same transfer.
        downloader = new StoragePaths(file, url);
    }

    public ApkDownloader() {
        this(new Builder());
    }

    public void setProgressListener(StoragePaths.DownloadStateListener listener) {
        downloader.setDownloadStateListener(listener);
    }

    public void setCompletionListener(StoragePaths.DownloadListener listener) {
        downloader.setDownloadListener(listener);
    }

    public void start() {
        downloader.start();
    }

    public void cancel() {
        if(downloader != null) {
            downloader.cancel();
        }
    }

    public boolean isRunning() {
        return downloader.isRunning();
    }

    public float getProgress() {
        return downloader.getProgress();
    }

    public static class Builder {
        /**
         * Default used whenever setUrl is never called on the builder.
         */
        String url = downloadUrl;
        File file;

        public Builder() {
        }

        /**
         * Seeds a new builder with an existing instance's url and file.
         */
        Builder(ApkDownloader imageLoader) {
            this.url = imageLoader.url;
            this.file = imageLoader.file;
        }

        public Builder setUrl(String path) {
            // Null is rejected here with IllegalArgumentException, so a built instance's url is
            // never null; file is non-null only if setFile was called.
            if (path == null) {
                throw new IllegalArgumentException("path == null");
            }
            this.url = path;
            return this;
        }

        public Builder setFile(File file) {
            if (file == null) {
                throw new IllegalArgumentException("dir == null");
            }
            this.file = file;
            return this;
        }

        /**
         * Each call builds a fresh instance with its own StoragePaths, even from the same builder.
         */
        public ApkDownloader build() {
            ApkDownloader tripDownloader = new ApkDownloader(this);
            return tripDownloader;
        }
    }
}
