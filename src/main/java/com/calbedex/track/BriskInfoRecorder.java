/*
 * Persists one session record (pid, session id, start time, submit time) in a private
 * SharedPreferences file so it outlives the process, and reads it back as a BriskInfo. A single
 * instance is created lazily. The first getInstance call must pass a non-null Context, because
 * getInstance() forwards null to the constructor, which reads preferences from it. Each method is
 * synchronized and writes with commit, so a write is stored before the call returns.
 */
package com.calbedex.track;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedex.util.LogUtil;

class BriskInfoRecorder {
    private static final String LOG_TAG = "LastBriskInfoRecorder";
    private static final String PREFS_NAME = "LastBriskInfoRecorder";
    private static final String KEY_PID= "key_pid";
    private static final String KEY_SESSION_ID = "key_session_id";
    private static final String KEY_START_TIME = "key_start_time";
    private static final String KEY_SUBMIT_TIME = "key_submit_time";
    private static BriskInfoRecorder instance;
    private SharedPreferences preferences;
    private Context context;

    /**
     * Filled only by loadBriskInfo; both times are milliseconds from System.currentTimeMillis.
     */
    class BriskInfo {
        public int pid;
        public String sessionId;
        public long startTime;
        public long submitTime;
    }


    public synchronized static BriskInfoRecorder getInstance(Context context) {
        if (null == instance) {
            instance = new BriskInfoRecorder(context);

        }

        return instance;
    }

    public synchronized static BriskInfoRecorder getInstance() {
        return getInstance(null);
    }

    private BriskInfoRecorder(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, 0);
    }

    /**
     * Starts a new record: the start time is now and the submit time is 30,000 ms later, e.g. a
     * save at 1,000 ms stores 1,000 and 31,000. The pid is stored as a string and parsed on load.
     */
    synchronized void saveBriskInfo(String pid, String sessionId) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(KEY_PID, pid);
        edit.putString(KEY_SESSION_ID, sessionId);
        long currentTime = System.currentTimeMillis();
        edit.putLong(KEY_START_TIME, currentTime);
        edit.putLong(KEY_SUBMIT_TIME, currentTime + 30000L);
        edit.commit();
    }

    /**
     * Replaces only the submit time with the current clock and keeps the other keys as saved.
     */
    synchronized void updateSubmitTime() {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(KEY_SUBMIT_TIME, System.currentTimeMillis());
        edit.commit();
    }

    /**
     * Returns null unless all four keys are present and the pid parses as an int. Because -1 marks
     * a missing time, a stored -1 also reads as missing.
     */
    synchronized BriskInfo loadBriskInfo() {
        String pidstr = preferences.getString(KEY_PID, null);
        if (null == pidstr) {
            return null;
        }

        String sessionId = preferences.getString(KEY_SESSION_ID, null);
        if (null == sessionId) {
            LogUtil.info(LOG_TAG, "sessionId 不存在");
            return null;
        }

        long startTime = preferences.getLong(KEY_START_TIME, -1);
        if (-1 == startTime) {
            LogUtil.warn(LOG_TAG, "startTime 不存在");
            return null;
        }

        long submitTime = preferences.getLong(KEY_SUBMIT_TIME, -1);
        if (-1 == submitTime) {
            LogUtil.warn(LOG_TAG, "submitTime 不存在");
            return null;
        }

        BriskInfo briskInfo = new BriskInfo();
        int pid;
        try {
            pid = Integer.valueOf(pidstr);
            briskInfo.pid = pid;
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, "pid 格式错误",e);
            return null;
        }

        briskInfo.sessionId = sessionId;
        briskInfo.submitTime = submitTime;
        briskInfo.startTime = startTime;

        return briskInfo;
    }

    /**
     * Removes every key in this file, so loadBriskInfo returns null until the next saveBriskInfo.
     */
    synchronized void clearBriskInfo() {
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }



}
