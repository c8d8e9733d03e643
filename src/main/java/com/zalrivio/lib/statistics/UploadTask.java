package com.zalrivio.lib.statistics;

/**
 * Runs uploadEvent on the executor. From addEvent the string may hold several lines joined by
 * "\n".
 */
final class UploadTask implements Runnable {
    final /* synthetic */ CountStore countStore;
    final /* synthetic */ String event;

	UploadTask(final CountStore countStore, final String str) {
        this.countStore = countStore;
        event = str;
    }

    public final void run() {
        this.countStore.uploadEvent(this.event);
    }
}
