/*
 * Collects statistics events of the form action|product|payMethod and sends each as a GET to
 * user/behavior along with device and app parameters. Events it cannot send are kept in
 * SharedPreferences. addEvent and UploadTask feed single lines to uploadEvent, which hands an
 * event to CacheTask when offline. After an upload, UploadEventCallback clears the store on
 * success or caches the event again on failure, and uploadStoredEvents replays the stored lines.
 * All background work shares one lazily created single-thread executor, so cache, clear and upload
 * tasks run one at a time in the order they were submitted.
 */
package com.zalrivio.lib.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.DeviceInfo;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.UdidUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CountStore {
    /**
     * Plain lock object guarding singleton creation, the body of uploadEvent, and executor
     * creation in clearStore and cacheEventAsync.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * Events waiting for the next addEvent, which joins and then clears them; CacheTask adds to it
     * when there are no SharedPreferences.
     */
    static List<String> pendingEvents = new ArrayList();
    private static final String TAG = "CountStore";
    /**
     * volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile CountStore instance;
    private static volatile ExecutorService excutor = null;
    String eventKey = "statistics_event";
    private Context mCtx = null;
    public SharedPreferences mSharedPreferences = null;
    private String sharedPrefsName = "countstore";
    private String uploadBaseUrl = "http://sdklog.example/";

    /**
     * With a null context both mCtx and mSharedPreferences stay null, so caching falls back to
     * pendingEvents and buildUploadParams returns null.
     */
    private CountStore(Context context) {
        if (context != null) {
            LogUtil.i(TAG, "context is not empty");
            this.mCtx = context;
            mSharedPreferences = context.getSharedPreferences(sharedPrefsName, 0);
            return;
        }
        LogUtil.e(TAG, "context is empty");
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument. The second check inside the lock stops two racing threads from both
     * constructing one.
     */
    public static CountStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CountStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Joins every pending event into one newline-separated string and queues a single UploadTask
     * for it. For example, addEvent("pay|p1|3") queues "pay|p1|3\n", which UploadTask splits back
     * into one line.
     */
    public final synchronized void addEvent(String str) {
        LogUtil.i(TAG, "add =" + str);
        pendingEvents.add(str + "\n");
        StringBuilder stringBuilder = new StringBuilder();
        for (String pending : pendingEvents) {
            stringBuilder.append(pending);
        }
        LogUtil.i(TAG, "sb =" + stringBuilder.toString());
        String events = stringBuilder.toString();
        // The Thread serves only as a Runnable: execute calls its run method on the executor
        // thread, and the Thread is never started.
        Thread thread = new Thread(new UploadTask(this, events));
        if (excutor == null) {
            excutor = Executors.newSingleThreadExecutor();
        }
        excutor.execute(thread);
        pendingEvents.clear();
    }

    /**
     * 数据上传
     *
     * @param eventString
     */
    private void submitUpload(String eventString) {
        Thread thread = new Thread(new UploadTask(this, eventString));
        if (excutor == null)
            excutor = Executors.newSingleThreadExecutor();
        excutor.execute(thread); // Start thread
    }

    private static void runOnExecutor(Thread thread) {
        if (excutor == null)
            excutor = Executors.newSingleThreadExecutor();
        excutor.execute(thread);
    }

    /**
     * 拿到存储在本地的事件，解析出所有事件，然后通过上传接口，一条一条的上传上去，具体说：<br>
     * 事件是actionId+"|"+productId+"|"+paymethodId拼接的<br>
     * 要将productId，actionId，PayType拼接在一个map里，上传上去<br>
     */
    public final void uploadStoredEvents() {
        // Each stored line is trimmed and uploaded on its own, and blank lines are skipped. Any
        // one success clears the whole store through UploadEventCallback.
        String localEventStr;
        // Without SharedPreferences the store counts as empty, so nothing is uploaded.
        if (mSharedPreferences == null) {
            localEventStr = "";
        } else {
            localEventStr = mSharedPreferences.getString(eventKey, "");
        }
        LogUtil.i(TAG, "local eventlength " + localEventStr.length());
        if (!TextUtils.isEmpty(localEventStr)) {
            // mergeEvents writes one event per line, so splitting on newlines recovers the events,
            // which are then passed to uploadEvent on the calling thread.
            String[] split = localEventStr.split("\n");
            StringBuilder eventStringBuilder = new StringBuilder();
            LogUtil.d(TAG, "uploadDatafromStore events length:" + split.length);
            for (int i = 0; i < split.length; i++) {
                LogUtil.d(TAG, "uploadDatafromStore events i:" + i);
                String event = split[i].trim();
                LogUtil.d(TAG, "uploadDatafromStore event:" + event);
                if (event != null && !TextUtils.isEmpty(event))
                    uploadEvent(event);
            }

        }
    }

    /**
     * <p>
     * Build the upload params.
     * </p>
     *
     * @return the params, or null without a context
     */
    private HashMap<String, Object> buildUploadParams() {
        String appid = "";
        String uid = "";
        String appVersion = "";
        String sdkVersion = "";
        String imei = "";
        String imsi = "";
        String udid = "";
        String simType = "";
        String channelid = "";

        String osVersion = "";
        String deviceName = "";
        String netType = "";

        // Every value below needs a context, so without one the caller gets null and uses an empty
        // map instead.
        if (mCtx == null)
            return null;

        // appId, uid and channel_id come from the per-context cache and are cast to String; the
        // SDK version comes from the shared cache instance.
        appid = (String)(IxlavikCache.get(mCtx).get("appId"));
        uid = (String)IxlavikCache.get(mCtx).get("uid");
        channelid = (String)IxlavikCache.get(mCtx).get("channel_id");
        appVersion = DeviceInfo.getAppVersion(mCtx);

        sdkVersion = IxlavikCache.get().getSdkVersion();
        imei = DeviceInfo.getImei(mCtx);
        imsi = DeviceInfo.getImsi(mCtx);

        udid = UdidUtil.getUdid(mCtx);
        netType = DeviceInfo.getNetType(mCtx);

        osVersion = android.os.Build.VERSION.RELEASE;
        simType = DeviceInfo.getSimOperator(mCtx);
        deviceName = android.os.Build.BRAND + " " + android.os.Build.MODEL;

        LogUtil.d(TAG,
                "count upload params:\n" + "appid:" + appid + "\n" + "uid:"
                        + uid + "\n" + "appVersion:" + appVersion + "\n"
                        + "sdkVersion:" + sdkVersion + "\n" + "imei:" + imei
                        + "\n" + "imsi:" + imsi + "\n" + "udid:" + udid + "\n"
                        + "channelId:" + channelid + "\n" + "osVersion:"
                        + osVersion + "\n" + "deviceName:" + deviceName + "\n"
                        + "simType:" + simType + "\n" + "netType:" + netType);

        // Use the map to hold the request params.
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Each value is URL-encoded as UTF-8 before it goes into the map. If an encode call
        // throws, the catch keeps the keys already put, so the method returns a partial map rather
        // than null.
        try {
            map.put("appId", URLEncoder.encode(appid, "UTF-8"));
            map.put("uid", URLEncoder.encode(uid, "UTF-8"));
            map.put("appVersion", URLEncoder.encode(appVersion, "UTF-8"));
            map.put("sdkVersion", URLEncoder.encode(sdkVersion, "UTF-8"));
            map.put("imei", URLEncoder.encode(imei, "UTF-8"));
            map.put("imsi", URLEncoder.encode(imsi, "UTF-8"));
            map.put("udid", URLEncoder.encode(udid, "UTF-8"));
            map.put("channelId", URLEncoder.encode(channelid, "UTF-8"));
            map.put("osVersion", URLEncoder.encode(osVersion, "UTF-8"));
            map.put("deviceName", URLEncoder.encode(deviceName, "UTF-8"));
            map.put("telOper", URLEncoder.encode(simType, "UTF-8"));
            map.put("netType", URLEncoder.encode(netType, "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "prepareUploadParams exception:" + e.getMessage());
        }
        return map;
    }

    /**
     * Holds both the instance monitor and LOCK while it parses the event and builds the request.
     */
    public final synchronized void uploadEvent(String event) {
        String actionId = "";
        String productId = "";
        String paymethodId = "";
        synchronized (LOCK) {

            LogUtil.i(TAG, " upload Event == " + event);
            if (event != null && !TextUtils.isEmpty(event)) {


                // 不能上传时先缓存到本地
                if (mCtx != null && !DeviceInfo.isNetworkAvailable(mCtx)) {
                    Thread thread = new Thread(new CacheTask(this, event));
                    if (excutor == null) {
                        excutor = Executors.newSingleThreadExecutor();
                    }
                    excutor.execute(thread);
                    return;
                }
                // The pipe is escaped because split takes a regex. Fields map by position:
                // "buy|gem100|7" gives action buy, product gem100 and payMethod 7, while "launch"
                // gives only an action, and fields past the third are ignored. Trailing empty
                // fields vanish, so "buy|gem100|" yields two items.
                String[] eventItem = event.split("\\|");
                LogUtil.d(TAG, "uploadData" + " eventItem[]===>");
                for (String item : eventItem) {
                    LogUtil.d(TAG, item);
                }
                LogUtil.d(TAG, "uploadData" + " eventItem[]<===");
                try {
                    if (eventItem == null || eventItem.length < 3) {
                        if (eventItem != null && eventItem.length == 2) {
                            actionId = eventItem[0];
                            productId = eventItem[1];
                        } else if (eventItem != null && eventItem.length == 1) {
                            actionId = eventItem[0];
                        }
                    } else {
                        actionId = eventItem[0];
                        productId = eventItem[1];
                        paymethodId = eventItem[2];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //用户可以收集属于他的参数，但需要把动作，支付方式，产品ID的值拿他收集的信息覆盖掉
                HashMap<String, Object> parasMap = buildUploadParams();
                // A null map means there is no context, so only the event or cached fields are
                // sent.
                if (parasMap == null)
                    parasMap = new HashMap<String, Object>();
                //从cache的动态参数表获取上传所需内容
                final HashMap<String, Object> countParams = (HashMap<String, Object>) IxlavikCache.get().get("upload_params_map");
                // With no cached parameter map, the parsed fields are URL-encoded and sent.
                // Otherwise the cached map replaces them and the parsed fields go unused.
                if (countParams == null || countParams.size() <= 0) {
                    LogUtil.d(TAG, "countParams is null");
                    HashMap<String, Object> actionMap = new HashMap<String, Object>();
                    try {
                        actionMap.put("productId", URLEncoder.encode(productId, "UTF-8"));
                        actionMap.put("action", URLEncoder.encode(actionId, "UTF-8"));
                        actionMap.put("payMethod", URLEncoder.encode(paymethodId, "UTF-8"));
                        parasMap.putAll(actionMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //检查是否需要上传的字段
                    String actionIdInMap = (String) countParams.get("action");
                    String productIdInMap = (String) countParams.get("productId");
                    String paymethodIdInMap = (String) countParams.get("payMethod");
                    // A cached map without a non-empty action drops the event: the method returns
                    // before making a request and without caching the event.
                    if (actionIdInMap == null || TextUtils.isEmpty(actionIdInMap)) return;
                    LogUtil.d(TAG, "actionId:"+actionIdInMap+",productId:"+productIdInMap+",paymethodId:"+paymethodIdInMap);
                    // Cached values overwrite base parameters that share a key.
                    parasMap.putAll(countParams);
                }

                LogUtil.e(TAG, "<===" + "uploadData");
                // 输出上传的参数
                Iterator<String> it = parasMap.keySet().iterator();
                while (it.hasNext()) {
                    String _key = it.next();
                    LogUtil.d(TAG, _key + ":" + parasMap.get(_key) + "\n");
                }
                LogUtil.e(TAG, "uploadData" + "===>");
                // The callback keeps the original event string so that a failed upload can cache
                // it again.
                RequestExecutor.makeRequestInBackground("GET", "user/behavior",
                        parasMap, 1114369,
                        null, new UploadEventCallback(this, event));
            }

        }
    }

    /**
     * Queues a ClearTask that blanks the stored events; LOCK covers only creating the executor.
     */
    public final void clearStore() {
        Thread thread = new Thread(new ClearTask(this));
        synchronized (LOCK) {
            if (excutor == null) {
                excutor = Executors.newSingleThreadExecutor();
            }
        }
        excutor.execute(thread);
    }

    private String getStoredEvents() {
        if (mSharedPreferences == null) {
            return "";
        }
        return this.mSharedPreferences.getString(this.eventKey, "");
    }

    /**
     * Appends the event without a separator; because mergeEvents ends the stored text with a
     * newline, the event becomes a new last line.
     */
    String appendStoredEvents(String event) {
        return new StringBuilder().append(getStoredEvents()).append(event).toString();
    }

    /**
     * UploadEventCallback calls this to keep an event whose upload failed.
     */
    public final void cacheEventAsync(String str) {
        Thread thread = new Thread(new CacheTask(this, str));
        synchronized (LOCK) {
            if (excutor == null) {
                excutor = Executors.newSingleThreadExecutor();
            }
        }
        excutor.execute(thread);
    }

    /**
     * Collects lines in a HashSet, so duplicates collapse and order is not kept, and every
     * surviving line ends with a newline. For example, "a|1\nb|2\na|1" becomes the two lines a|1
     * and b|2, in either order.
     */
    static String mergeEvents(String eventString) {
        String[] split = eventString.split("\n");
        Set hashSet = new HashSet();
        for (String str : split) {
            LogUtil.i(TAG, "event  item  == " + str);
            hashSet.add(str);
        }
        LogUtil.i(TAG, "event  == " + hashSet);
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            stringBuilder.append(((String) it.next()) + "\n");
        }
        return stringBuilder.toString();
    }

    private void clearStoreAsync() {
        Thread thread = new Thread(new ClearTask(this));
        if (excutor == null) {
            excutor = Executors.newSingleThreadExecutor();
        }
        excutor.execute(thread);
    }
}
