package com.miriren.android;

import android.util.Log;

/**
 * A call of the pay framework's API, run on its API thread (MiriRenImpl). A failure is logged so
 * that the thread goes on serving the later calls.
 */
public abstract class ApiCallRunnable implements Runnable {

    private final String name;
    private final boolean needsInit;

    /** A call that is meant to run after the framework's init completed. */
    public ApiCallRunnable(String name) {
        this(name, true);
    }

    public ApiCallRunnable(String name, boolean needsInit) {
        this.name = name;
        this.needsInit = needsInit;
    }

    protected abstract void runOnApiThread();

    @Override
    public final void run() {
        if (needsInit && !MiriRenImpl.isSdkInitCompleted()) {
            Log.w("MiriRen", name + " runs before the init completed");
        }
        try {
            runOnApiThread();
        } catch (RuntimeException e) {
            Log.e("MiriRen", name + " failed", e);
        }
    }
}
