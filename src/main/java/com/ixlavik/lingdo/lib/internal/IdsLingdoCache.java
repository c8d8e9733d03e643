/*
 * Holds SDK-wide session state: a key/value buffer, committed token and user-agent fields, and a
 * list of tracked activities. The constructor runs once through get(Context). It initializes the
 * config stores, resolves the channel id and builds two user-agent strings from device and config
 * data. Values go in with put and reach the locked getters only after commit copies them into
 * fields. Activities are held by weak reference and can all be finished before the process is
 * killed on the main looper.
 */
package com.ixlavik.lingdo.lib.internal;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.utils.BasicConfig;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.lib.utils.UDIDUtil;
import com.ixlavik.lingdo.lib.utils.Utils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class IdsLingdoCache {

    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_WEIXIN = "weixin";
    public static final String PLATFORM_SINA = "sina";
    public static final String KEY_API_TOKEN = "access_token";

    public static final String KEY_PAY_MATE = "p_meta";

    public static final String KEY_CONSUMER_KEY = "consumer_key";
    public static final String KEY_CONSUMER_SECRET = "consumer_secret";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_TOKEN_SECRET = "token_secret";
    public static final String KEY_TOKEN_READY = "is_token_ready";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_USER_AGENT = "user_agent";
    public static final String KEY_USER_PROPERTY = "userProperty";
    public static final String KEY_HWUSER_AGENT = "hwuser_agent";
    public static final String KEY_OPENID = "open_id";
    public static final String KEY_NEW_UDID = "nudid";
    private static final String KEY_OLD_UDID = "udid";
    public static final String CHANNEL_PARAMS = "channel_params";
    public static final String KEY_IS_LEYI = "isLeYi";
    /** Where IdsLingdo.onActivityResult keeps the last activity result. */
    public static final String KEY_ACTIVITY_RESULT_STATUS_CODE = "activity_result_status_code";
    private static final String TAG = "IdsLingdoCache";

    private Context mAppContext;
    private ReentrantLock mLock = new ReentrantLock();
    private HashMap<String, Object> mValues = new HashMap<String, Object>();
    private static IdsLingdoCache sCache;
    private String mConsumerKey;
    private String mConsumerSecret;
    private String mAccessToken;
    private String mTokenSecret;
    private boolean mTokenReady;
    private WeakReference<Activity> mCurrActivityRef;
    private LinkedList<WeakReference<Activity>> mActivities;
    private HashMap<String, Object> params = null;
    private String mUserAgent = null;
    private String mHWUserAgent = null;

    /**
     * The order matters. mAppContext is set first because getChannelId and getConfig read it.
     * BasicConfig and Channel are initialized before the user agents are built, because
     * resetChannelId and getChannelId depend on them.
     */
    private IdsLingdoCache(Context ctx) {
        mAppContext = ctx;
        BasicConfig.init(ctx);
        Channel.init(ctx);
        initUserAgent(ctx);
        initUserHWAgent(ctx);
    }

    /**
     * Only returns the instance built by get(Context); calling it before that throws.
     */
    public static IdsLingdoCache get() {
        if (sCache == null)
            throw new RuntimeException("get(Context) never called");
        return sCache;
    }

    /**
     * Stores the application context, never the passed one, so an activity passed here is not
     * retained. Construction is guarded by SYNC so a second caller reuses the instance.
     */
    public static IdsLingdoCache get(Context ctx) {
        if (sCache == null) {
            synchronized (SYNC) {
                if (sCache == null) {
                    sCache = new IdsLingdoCache(ctx.getApplicationContext());
                }
            }
        }
        return sCache;
    }



    public static final Uri CONTENT_URI1 = Uri.parse("content://cn.iplaychess.ly.ch/channel_id");

    /**
     * Reads the channel_id column of the first row served at CONTENT_URI1. Returns null when no
     * cursor or no row comes back, and closes any cursor it got.
     */
    private static String getQiPaiChannelId(Context ctx) {
        String qiPaiChannelId = null;
        ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = resolver.query(CONTENT_URI1, null, null, null, null);
        String column = "channel_id";
        if (cursor != null && cursor.moveToNext()) {
            qiPaiChannelId = cursor.getString(cursor.getColumnIndexOrThrow(column));
        }
        if (cursor != null) {
            cursor.close();
        }

        return qiPaiChannelId;
    }
    private void initUserAgent(Context ctx) {
        // Runs first so that a game-center channel id found on first launch is already stored when
        // getChannelId is read into the string below.
        Channel.resetChannelId();
        // init user-agent!! but firstly find udid
        String oldUDID = ContextUtil.getUUID(ctx);
        String newUDID = UDIDUtil.getUdid(ctx);
        // When the cudid config is "true", the configured nudid replaces the computed UDID in both
        // the agent and the buffer.
        String switchValue = ResourceLoader.getDefault(ctx).getConfig("cudid");
        if(switchValue.equals("true")){
            newUDID = ResourceLoader.getDefault(ctx).getConfig("nudid");
        }

        // Builds semicolon-separated key:value pairs inside "SkyNet/2.0(...)". The game label is
        // URL-encoded, which encoded:true signals.
        StringBuilder sb = new StringBuilder(256);
        sb.append("SkyNet/2.0(android:").append(Build.VERSION.RELEASE).append(";channel:").append(getChannelId())
                .append(";udid:").append(newUDID).append(";app_version:").append(ContextUtil.getVersionName(ctx))
                .append(";package:").append(ctx.getPackageName()).append(";sdk_version:").append(getSdkVersion())
                .append(";network_type:").append(ContextUtil.getNetworkType(ctx)).append(";game_version:").append(getConfig("game_version")).append(";sim_type:")
                .append(ContextUtil.getSimCardType(ctx)).append(";platform:1")
                .append(";imei:").append(ContextUtil.getDeviceId(ctx))
                .append(";device_brand:").append(Build.BRAND).append(";device_model:").append(Build.MODEL).append(";resolution:")
                .append(ContextUtil.getResolutionAsString(ctx)).append(";lang:").append(Utils.getLanguage())
                .append(";cpu_freq:").append(ContextUtil.getCpuFre()).append(";game_name:")
                .append(URLEncoder.encode(ContextUtil.getLabel(ctx))).append(";encoded:").append("true")
                .append(")");
        if (IdsLingdoConfig.DEBUG_VERSION) {
            Log.i(TAG, "User-Agent:" + sb.toString());
        }
        // commit publishes the agent to getUserAgent. The UDIDs are read straight from the buffer
        // by getNewUDID and getOldUDID.
        put(KEY_OLD_UDID, oldUDID);
        put(KEY_NEW_UDID, newUDID);
        put(KEY_USER_AGENT, sb.toString());
        commit();
    }

    /**
     * Builds the agent returned by getHWUserAgent. Unlike the first agent, it has a fixed app_id
     * and the local time, and carries no UDID or device id.
     */
    private void initUserHWAgent(Context ctx) {
        StringBuilder sb = new StringBuilder(256);
        sb.append("DearmSky/1.0(android:").append(Build.VERSION.RELEASE).append(";app_id:123456789").append(";channel:")
                .append(getChannelId()).append(";app_version:").append(ContextUtil.getVersionName(ctx))
                .append(";package:").append(ctx.getPackageName()).append(";sdk_version:").append(getSdkVersion())
                .append(";network_type:").append(ContextUtil.getNetworkType(ctx)).append(";device_brand:")
                .append(Build.BRAND).append(";device_model:").append(Build.MODEL).append(";lang:")
                .append(Utils.getLanguage()).append(";local_time:").append(ContextUtil.localTime(ctx)).append(")");

        if (IdsLingdoConfig.DEBUG_VERSION) {
            Log.i(TAG, "User-Agent:" + sb.toString());
        }
        put(KEY_HWUSER_AGENT, sb.toString());
        commit();
    }

    /** commit all the values buffered so far */
    public void commit() {
        // Each field is refreshed under the lock, so getters see one consistent snapshot. A
        // missing key sets its field to null, and a missing token-ready flag sets false. Values
        // must have been put with the types cast here: String, Boolean or HashMap.
        mLock.lock();
        mConsumerKey = (String) mValues.get(KEY_CONSUMER_KEY);
        mConsumerSecret = (String) mValues.get(KEY_CONSUMER_SECRET);
        mAccessToken = (String) mValues.get(KEY_ACCESS_TOKEN);
        mTokenSecret = (String) mValues.get(KEY_TOKEN_SECRET);
        Boolean tmp = (Boolean) mValues.get(KEY_TOKEN_READY);
        mTokenReady = tmp != null ? tmp.booleanValue() : false;
        mUserAgent = (String) mValues.get(KEY_USER_AGENT);
        mHWUserAgent = (String) mValues.get(KEY_HWUSER_AGENT);
        // This replaces whatever setParams stored, so every commit resets params to the buffered
        // CHANNEL_PARAMS, or to null when none was put.
        params = (HashMap<String, Object>) mValues.get(CHANNEL_PARAMS);
        mLock.unlock();
    }


    public void destroyActivitiesAndExit(long delay) {
        if (mActivities != null) {
            // Finishes the activities newest first, skipping any already collected, then empties
            // the list.
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                Activity act = mActivities.get(i).get();
                if (act != null)
                    act.finish();
            }
            mActivities.clear();
        }

        // The delay is raised to at least DEFAULT_EXIT_DELAY: 500 becomes 1500, while 3000 stays
        // 3000.
        if (delay <= DEFAULT_EXIT_DELAY) {
            delay = DEFAULT_EXIT_DELAY;
        }

        sDestroyHandler.sendEmptyMessageDelayed(0, delay);
    }

    /** Get the previous value of key, not necessary to commit first */
    public Object get(String key) {
        // Reads mValues without taking mLock.
        return mValues.get(key);
    }

    /** get the access token */
    public String getAccessToken() {
        mLock.lock();
        String ret = mAccessToken;
        mLock.unlock();

        return ret;
    }


    public Context getApplicationContext() {
        return mAppContext;
    }


    /**
     * When channel_from is configured and a game-center channel id was stored, that id wins.
     * Otherwise the channel_id config value is returned, which may be null.
     */
    public String getChannelId() {
        String ret = null;

        if (!TextUtils.isEmpty(ResourceLoader.getDefault(mAppContext).getConfig("channel_from"))) {
            ret = BasicConfig.getString(Channel.GAME_CENTER_CHANNEL_ID);

            if (ret != null) {
                LogUtil.d(TAG, "getChannelId channelId = " + ret);
                return ret;
            }
        }

        ret = ResourceLoader.getDefault(mAppContext).getConfig("channel_id");

        if (!IdsLingdoConfig.isOnlineGame()) {
        }
        return ret;
    }

    public String getConfig(String key) {
        return ResourceLoader.getDefault(mAppContext).getConfig(key);
    }

    public String getConsumerKey() {
        mLock.lock();
        String ret = mConsumerKey;
        mLock.unlock();

        return ret;
    }

    public String getConsumerSecret() {
        mLock.lock();
        String ret = mConsumerSecret;
        mLock.unlock();

        return ret;
    }

    /**
     * Null when no activity was set or the activity has been collected.
     */
    public Activity getCurrentActivity() {
        return mCurrActivityRef != null ? mCurrActivityRef.get() : null;
    }

    public String getHWUserAgent() {
        mLock.lock();
        String ret = mHWUserAgent;
        mLock.unlock();
        return ret;
    }

    public String getNewUDID() {
        return (String) get(KEY_NEW_UDID);
    }

    public String getOldUDID() {
        return (String) get(KEY_OLD_UDID);
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * Reads through the singleton's params, not this instance's field. With no params map at all
     * the result is null, even if the config has the key. A key missing from the map falls back to
     * the config value.
     */
    public Object getParamsValue(String key) {
        IdsLingdoCache gSession = IdsLingdoCache.get();

        HashMap<String, Object> params = gSession.getParams();

        if (params == null) {
            return null;
        }

        Object value = params.get(key);

        if (value == null) {
            value = get().getConfig(key);
        }

        return value;
    }

    public String getSdkVersion() {
        return ResourceLoader.getDefault(mAppContext).getConfig("sdk_version");
    }


    public String getTokenSecret() {
        mLock.lock();
        String ret = mTokenSecret;
        mLock.unlock();

        return ret;
    }

    public String getUserAgent() {
        mLock.lock();
        String ret = mUserAgent;
        mLock.unlock();
        return ret;
    }

    /**
     * True while the kill message queued by destroyActivitiesAndExit is still pending.
     */
    public boolean isDestroyingSelf() {
        return sDestroyHandler.hasMessages(0);
    }

    public boolean isTokenReady() {
        mLock.lock();
        boolean ret = mTokenReady;
        mLock.unlock();

        return ret;
    }

    public void onPause(Activity act) {
    }

    /** Put a value into buffer, commit() later */
    public void put(String key, Object value) {
        // Nothing a locked getter returns changes until commit runs.
        mLock.lock();
        mValues.put(key, value);
        mLock.unlock();
    }

    /**
     * Each call appends a new reference, so setting the same activity twice lists it twice.
     * Clearing the old current reference does not affect that activity.
     */
    public void setCurrentActivity(Activity act) {
        if (act == null) {
            throw new NullPointerException("null passed to setCurrentActivity(Activity)");
        }
        if (mCurrActivityRef != null) {
            mCurrActivityRef.clear();
        }
        mCurrActivityRef = new WeakReference<Activity>(act);

        if (mActivities == null) {
            mActivities = new LinkedList<WeakReference<Activity>>();
        }

        mActivities.add(new WeakReference<Activity>(act));
    }

    /**
     * Makes the newest tracked activity that is still alive and not finishing the current one.
     * Nothing changes when there is none.
     */
    public void setDefaultActivity() {
        if (mActivities == null) {
            return;
        }
        // Searches from newest to oldest, so the most recently added live activity becomes
        // current.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity act = mActivities.get(i).get();
            if (act != null && !act.isFinishing()) {
                mCurrActivityRef = new WeakReference<Activity>(act);
                return;
            }
        }
    }

    /**
     * Drops the tracked references of activities of that class that are gone or finishing, and of
     * any collected activity, so the list holds only activities that still run.
     */
    public void clearLifecycleCache(String localClassName) {
        if (mActivities == null) {
            return;
        }
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // visited.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity act = mActivities.get(i).get();
            if (act == null || (act.isFinishing() && act.getLocalClassName().equals(localClassName))) {
                mActivities.remove(i);
            }
        }
    }

    /**
     * Sets params directly, bypassing the buffer; the next commit overwrites it.
     */
    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    private static final byte[] SYNC = new byte[0];
    private static final long DEFAULT_EXIT_DELAY = 1500L;

    /**
     * The message kills the whole process, not only its activities; isDestroyingSelf checks for
     * it.
     */
    private static Handler sDestroyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Process.killProcess(Process.myPid());
        }
    };

    /** Resolves the game center channel id on first launch */
    private static class Channel {
        public static final String GAME_CENTER_CHANNEL_ID = "gc_channel_id";
        public static final String CHANNEL_FROM = "channel_from";

        public static final String HAS_LANCHED = "lanched_before";

        private static final String TAG = "Channel";

        private static final String GAME_CENTER_PROVIDER_COMMON_PREFIX = "com.talvetro.gc";

        private static Context sAppContext;

        public static void init(Context appCtx) {
            sAppContext = appCtx;
        }

        /**
         * Acts only on the first launch, tracked by the lanched_before flag. The flag is set
         * before the lookup, so a failed lookup is not retried. Only when channel_from is "3" is
         * the content provider queried. A non-null result is stored under gc_channel_id, where
         * getChannelId finds it.
         */
        public static void resetChannelId() {
            String channelIdFrom = ResourceLoader.getDefault(sAppContext).getConfig(CHANNEL_FROM);

            if (!TextUtils.isEmpty(channelIdFrom)) {
                channelIdFrom = channelIdFrom.trim();
            }

            if (!BasicConfig.getBoolean(HAS_LANCHED)) {
                BasicConfig.putBoolean(HAS_LANCHED, true);

                String channelId = null;
                if (channelIdFrom.equals("3")) {
                    channelId = getQiPaiChannelId(sAppContext);
                }
                if (channelId != null) {
                    BasicConfig.putString(GAME_CENTER_CHANNEL_ID, channelId);
                }

            }
        }
    }
}
