/*
 * Declares callbacks for a task's start, its progress, and its finish, which carries a name.
 */
package com.talvetro.utils.cos;

public interface TaskListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(String name);
}
