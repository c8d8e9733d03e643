package com.calbedex.v2.utils;

import android.content.Context;

import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.error.LogoutDataHandler;
import com.calbedex.v2.odr.ODRAPI;

import java.util.LinkedHashMap;

/**
 * Sends flow records to the collector (SDKConfig.getServerUrl() + path) through the report queue
 * (ODRAPI): one line per record, its values in order, separated by "|".
 */
public class HttpClientRequest {

    public static void requestData(Context context, String path, String method, LinkedHashMap<String, Object> data) {
        submit(context, path, method, data, false);
    }

    /**
     * The player's logout, sent now; it is kept in the queue's database until it is delivered,
     * since the app may be ending. The copy kept since the login is dropped.
     */
    public static void logoutrequestData(Context context, String path, String method, LinkedHashMap<String, Object> data) {
        LogoutDataHandler.clearData();
        submit(context, path, method, data, true);
    }

    /**
     * Keeps the logout of the player who just logged in; LogoutDataHandler updates its online time
     * and sends it at the next start when the app ended without a logout.
     */
    public static void insertLogoutDataqurest(Context context, String path, String method, LinkedHashMap<String, Object> data) {
        LogoutDataHandler.PutData(data);
    }

    /** Queues the record; with isexit it is stored before it is sent. */
    public static void submit(Context context, String path, String method, LinkedHashMap<String, Object> data,
            boolean isexit) {
        if (data == null) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (Object value : data.values()) {
            if (line.length() > 0) {
                line.append('|');
            }
            line.append(value == null ? "" : value.toString());
        }
        line.append('\n');
        ODRAPI.submitReportTask(null, method, SDKConfig.getServerUrl() + path, line.toString(), isexit);
    }
}
