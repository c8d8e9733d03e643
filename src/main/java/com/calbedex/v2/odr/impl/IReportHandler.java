package com.calbedex.v2.odr.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.v2.odr.db.ServiceDB;
import com.calbedex.v2.odr.utils.ReportLogUtils;
import com.ixlavik.lingdo.lib.utils.ContextUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sends the reports ODRService is given and keeps in skynetreport.db (ServiceDB) the ones that
 * cannot go yet: a report is stored when the device has no network or the collector does not take
 * it, and a report made as the app ends is stored before it is sent. Stored reports are sent again
 * when the service starts or restarts and after any report got through; each is removed once
 * delivered, or has its try count raised when it fails again. Database work runs in order on
 * ServiceDB's thread, sending on this handler's own thread.
 */
public class IReportHandler {

    private static final String TAG = "ODR_ReportHandler";

    private Context mContext;
    private ServiceDB mServiceDB;
    private Handler mSendHandler;
    // read and written on the send thread only
    private boolean mFlushing;
    private boolean mFlushAgain;

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
        mServiceDB = new ServiceDB();
        mServiceDB.initialize(mContext);
        HandlerThread thread = new HandlerThread("odr_report_thread");
        thread.start();
        mSendHandler = new Handler(thread.getLooper());
    }

    /** The service started without a report: sends the stored ones. */
    public void OnRestart() {
        flush();
    }

    /**
     * @param data the report as ODRAPI serialises it (method, url, http_request_head, http_request_params)
     * @param isDataBaseStore store it before sending it
     */
    public void submitReportTask(Context context, String data, boolean isDataBaseStore) {
        final ReportTask task = parse(data);
        if (task == null) {
            return;
        }
        if (isDataBaseStore) {
            mServiceDB.asynInsert(task);
            flush();
            return;
        }
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ContextUtil.isNetworkConnected(mContext)) {
                    mServiceDB.asynInsertDbOnDisconnect(task);
                } else if (send(task)) {
                    flushStored();
                } else {
                    mServiceDB.asynInsert(task);
                }
            }
        });
    }

    public void stop(Context context) {
        mServiceDB.stop();
        mSendHandler.getLooper().quitSafely();
    }

    private void flush() {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                flushStored();
            }
        });
    }

    /** On the send thread: reads the stored reports (10 at a time) and sends them. */
    private void flushStored() {
        if (mFlushing) {
            mFlushAgain = true;
            return;
        }
        mFlushing = true;
        final List<ReportTask> tasks = new ArrayList<ReportTask>();
        mServiceDB.asynQueryReportRecord(new ServiceDB.QueryResult() {
            @Override
            public void onQueryResult(ReportTask obj) {
                tasks.add(obj);
            }

            @Override
            public void onQueryFinish(final boolean isFinished, int pushCount) {
                mSendHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendStored(tasks, isFinished);
                    }
                });
            }
        });
    }

    private void sendStored(List<ReportTask> tasks, boolean isFinished) {
        boolean allSent = true;
        for (ReportTask task : tasks) {
            if (send(task)) {
                mServiceDB.asynDeleteReportRecord(task, null);
            } else {
                mServiceDB.asynUpdateReportRecord(task, null);
                allSent = false;
                break;
            }
        }
        mFlushing = false;
        boolean again = allSent && (!isFinished || mFlushAgain);
        mFlushAgain = false;
        if (again) {
            flushStored();
        }
    }

    private static ReportTask parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            ReportTask task = new ReportTask();
            task.setMethod(json.getString("method"));
            task.setUrl(json.getString("url"));
            JSONObject head = json.optJSONObject("http_request_head");
            task.setRequestHead(head == null ? null : head.toString());
            task.setRequestParams(json.optString("http_request_params", null));
            return task;
        } catch (Exception e) {
            ReportLogUtils.i(TAG, "bad report " + data + ": " + e);
            return null;
        }
    }

    /** True when the collector answered 200. */
    private boolean send(ReportTask task) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setRequestMethod(task.getMethod());
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            if (!TextUtils.isEmpty(task.getRequestHead())) {
                JSONObject head = new JSONObject(task.getRequestHead());
                for (Iterator<String> keys = head.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    connection.setRequestProperty(key, head.getString(key));
                }
            }
            if (task.getRequestParams() != null && "POST".equalsIgnoreCase(task.getMethod())) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(task.getRequestParams().getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            ReportLogUtils.i(TAG, "report " + task.getUrl() + " answered " + code);
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            ReportLogUtils.i(TAG, "report " + task.getUrl() + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
