package com.zalrivio.lib.statistics;

/**
 * Runs uploadEvent on the executor, once for each line: from addEvent the string may hold several
 * lines joined by "\n".
 */
final class UploadTask implements Runnable {
    final CountStore countStore;
    final String event;

	UploadTask(final CountStore countStore, final String str) {
        this.countStore = countStore;
        event = str;
    }

    public final void run() {
        for (String line : this.event.split("\n")) {
            this.countStore.uploadEvent(line.trim());
        }
    }
}
