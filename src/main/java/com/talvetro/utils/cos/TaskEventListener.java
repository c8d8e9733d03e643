/*
 * Declares callbacks for a task's start, progress, byte range, status code with content, and stop.
 */
package com.talvetro.utils.cos;

public interface TaskEventListener {
    void onStart();
    void onProgress(int progress);
    void onRange(int start, int end);
    void onStatus(int code, String content);
    void onStop();
}
