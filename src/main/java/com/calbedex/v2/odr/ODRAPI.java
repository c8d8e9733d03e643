/*
 * Gives app code a static entry point to a background reporting service. initialize keeps the
 * context and starts ODRService once with no extras. submitReportTask packs a method, a url,
 * optional headers and optional params into a JSON string and sends it to the same service in a
 * start intent marked action_report. stopDataReportService stops that service. initialize must run
 * first: submitReportTask returns early while no context is stored, and stopDataReportService uses
 * the stored context directly.
 */
package com.calbedex.v2.odr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class ODRAPI {

    private static final String TAG = "ODR_ReportService";
    private static final String VERSION = "v_1.4.4";
    /**
     * Shared by all the static methods; only initialize sets it, and it is never cleared.
     */
    private static Context mContext;

    public static void initialize(Context context) {
        Log.d("version", "report service version info: " + ODRAPI.VERSION);

        mContext = context;
        startDataReportService(context, null);
    }

    private static void startDataReportService(Context context,Bundle bundle) {

        String servicename = ODRService.class.getName();
        Intent i = new Intent();
        // Targets ODRService explicitly, using this app's package name and the class name, so the
        // intent does not depend on any intent filter.
        i.setComponent(new ComponentName(context.getPackageName() , servicename ));

        if(bundle != null) {
            i.putExtras(bundle);
        }
        // Each call reaches onStartCommand of the running service; the service is created only on
        // the first call.
        context.startService(i);
    }

    public static void submitReportTask(Map<String,String> headInfoMap, String method, String url, String params, boolean isexit) {

        if(mContext == null) {
            Log.e(TAG,"ReportService didn't initialize");
            return;
        }

        if(TextUtils.isEmpty(method) || TextUtils.isEmpty(url)) {
            Log.e(TAG,"submitReportTask method or url is null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            if(headInfoMap != null && !headInfoMap.isEmpty()) {
                // The map becomes a nested JSON object. For example, {"Accept":"json"} yields
                // "http_request_head":{"Accept":"json"}. A null or empty map leaves the key out.
                jsonObject.put("http_request_head",new JSONObject(headInfoMap));
            }
            if(!TextUtils.isEmpty(params)) {
                jsonObject.put("http_request_params",params);
            }
            jsonObject.put("method",method);
            jsonObject.put("url",url);

            Bundle bundle = new Bundle();
            bundle.putString("action","action_report");// 此处表明启动后台服务需要去执行上报操作
            // ODRService reads this back as isDataBaseStore and passes it on with the data.
            bundle.putBoolean("isexit",isexit);
            bundle.putString("data",jsonObject.toString());// 序列化完成的上报数据
            startDataReportService(mContext,bundle);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopDataReportService() {

        String servicename = ODRService.class.getName();
        Intent i = new Intent();
        // Throws if initialize has not run, because mContext is not checked here.
        i.setComponent(new ComponentName(mContext.getPackageName() , servicename ));
        mContext.stopService(i);
    }
}
