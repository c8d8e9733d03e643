package com.calbedex.v2.handler;

import android.content.Context;

import com.calbedex.v2.utils.HttpClientRequest;

/**
 * Reports a crash. The app is ending, so the report goes to the queue's database before it is
 * sent, and a report that does not get out is sent at the next start.
 */
public class CrashFlowHandler {

    static String crashMsg;

    public static void doCrash(Context context, String msg) {
        crashMsg = msg;
        HttpClientRequest.submit(context, "", "POST", AssembleHandler.getCrashFlowMap(), true);
    }
}
