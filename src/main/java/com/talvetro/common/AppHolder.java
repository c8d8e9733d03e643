/*
 * Holds a process-wide static Application reference, read back through getApplication.
 */
package com.talvetro.common;

import android.app.Application;

public class AppHolder {
    public static Application application;

    public static Application getApplication() {
        return application;
    }
}
