/*
 * Becomes the process-wide uncaught exception handler. On a crash it sends a shortened stack trace
 * as an error event, then passes the exception to the handler that was set before install. install
 * does its work once per process and keeps that earlier handler in a static field.
 */
package com.calbedex.track;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static Thread.UncaughtExceptionHandler defaultHandler;

    private static boolean installed = false;

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        ex.printStackTrace();
        // Off the main looper, the crashing thread sends the report itself. On the main thread a
        // new thread sends it, and because sleep is static the crashing thread waits 1,000 ms
        // before passing the exception on.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            reportError(ex);
        } else {
            Thread sendReportThread = new Thread() {
                public void run() {
                    reportError(ex);
                }
            };
            sendReportThread.start();

            try {
                sendReportThread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * Joins the message and each stack frame with ";" and keeps only the first 500 characters, so
     * a 620-character trace loses its last 120. The text is sent as error_detail with event id
     * 9010.
     */
    private void reportError(Throwable e) {
        StringBuffer errorMessageBuffer = new StringBuffer();
        errorMessageBuffer.append(e.getMessage());

        StackTraceElement[] stackTraceElements = e.getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            errorMessageBuffer.append(";");
            errorMessageBuffer.append(stackTraceElements[i].toString());
        }

        String errorMessageTemp = errorMessageBuffer.toString();
        if (errorMessageTemp.length() > 500) {
            errorMessageTemp = errorMessageTemp.substring(0, 500);
        }

        Map<String, Object> customProperties = new HashMap<String, Object>();
        customProperties.put("error_detail", errorMessageTemp);
        CalbeDexAPI.onErrorReportEvent(9010, customProperties);
    }


    /**
     * Install this {@link CrashReporter} as default {@link Thread#getDefaultUncaughtExceptionHandler()}
     */
    public static void install(Context context) {
        if (!installed) {
            installed = true;
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        }
    }
}
