/*
 * Installs a process-wide uncaught-exception handler that reports a short crash summary as a
 * tracking event and then ends the process. init has to be called to install it, and it stores the
 * application context rather than the context passed in. On a crash, uncaughtException builds and
 * sends the report, pauses, and then exits.
 */
package com.ixlavik.lingdo.lib.crashcollect;

import android.content.Context;

import com.calbedex.track.CalbeDexAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认的错误处理
 * <p/>
 * 自动获取错误信息，发送至服务器
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Context context = null;

    public DefaultExceptionHandler(Context context) {
        this.context = context;
    }

    /**
     * 异常终止
     */
    private void handleException() {
        // Exits with status 0 even though the process is ending because of a crash.
        System.exit(0);
    }

    public static void init(Context context) {
        // Replaces any previously installed default handler without chaining to it.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(context.getApplicationContext()));
    }

    /**
     * 上传错误log
     */
    private void sendCrashReport(final Throwable ex) {


        // The report is the message followed by each stack frame, each one prefixed by ";". A null
        // message is appended as the text "null".
        final StringBuffer info = new StringBuffer();
        info.append(ex.getMessage());

        final StackTraceElement[] stackArray = ex.getStackTrace();
        for (int i = 0; i < stackArray.length; i++) {
            info.append(";");
            info.append(stackArray[i].toString());
        }

        String crashReportContent = info.toString();
        // Capped at 500 characters, so a 730-character trace keeps only its first 500 and loses
        // the deeper frames.
        if (crashReportContent.length() > 500) {
            crashReportContent = crashReportContent.substring(0, 500);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_path", crashReportContent);
        // Sent as event 9010, with the text stored under the key event_path.
        CalbeDexAPI.onActionReportEvent(9010, params);

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 上传错误log
        sendCrashReport(ex);

        try {
            // Waits 500 ms after handing off the report and before exiting; an interrupt only ends
            // the wait early.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        // 异常终止
        handleException();
    }
}
