/*
 * Declares a contract to start and stop a task.
 */
package com.talvetro.utils.cos;

public interface TaskController {
    void start();
    void stop();
}
