/*
 * Collects device, network and id/version fields and sends analytics reports (register, session
 * start and end, consume, recharge, generic reports, error logs) as HTTP requests through one
 * shared singleton. initApi must succeed first; until then each event method finds the initialized
 * flag false and drops the event with an error log. Most event methods go through
 * fetchHardwareInfo, which loads server-side hardware fields from SharedPreferences or fetches
 * them once over the network, then posts a SessionTask to the main thread that builds, validates
 * and sends the parameters. Session state is shared across threads and calls: the cached pid, the
 * session id string sent as int11, sessionStartTime, and a persisted BriskInfo record that lets a
 * missed session_end be re-sent at the next session start.
 */
package com.calbedex.track;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calbedex.track.config.TrackConfig;
import com.calbedex.util.HttpHelper;
import com.calbedex.util.LogUtil;
import com.calbedex.util.NetworkUtil;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 实际数据上报接口
 */
public final class CalbeDexAPI {


    // 一些可选参数的key列表，用于initApi中的op参数
    public static final String OP_MAP_KEY_GPAK = "gpak";
    /**
     * applyOpParams accepts values under the app_version, cid and gpak keys only as non-empty
     * Strings, and under worldid and gid only as Integers; any other value type is skipped. Report
     * methods also pass the op map to buildReportParams, which copies these keys into that one
     * request.
     */
    public static final String OP_MAP_KEY_APP_VERSION = "app_version";
    public static final String OP_MAP_KEY_CHANNEL_ID = "cid";
    public static final String OP_MAP_KEY_WORLDID = "worldid";
    public static final String OP_MAP_KEY_GID = "gid";

    /**
     * Log tag for LogUtil calls; several messages use the separate "DsTrackstat" tag instead.
     */
    private static final String TAG = "CalbeDexAPI";
    // 硬件相关参数SharedPreferences 的名称
    private static final String HARDWARE_PREF_NAME = "hardware_info_key";

    /**
     * Application context set by initApi. fetchHardwareInfo reads SharedPreferences through it, so
     * no hardware fetch can run before initApi has stored it.
     */
    private Context context; // 上下文件
    /**
     * Created once in initApi and passed as the HTTP callback for every report sent through
     * sendReport, so it can update session state when a session_start or session_end response
     * arrives.
     */
    private ReportCallback reportListener;
    /**
     * Set true only as the last step of a successful initApi, so an early return or an exception
     * leaves it false and a later initApi call tries again.
     */
    private Boolean initialized = false; // 初始化标志，所有接口的调用均直接或间接的检查该标志 通过isInitialized方法检查
    private static final Object INIT_LOCK = new Object();

    // 用于SESSION_START，SESSION_END事务中的sessionId字段
    // 实现的有些别扭
    private String sessionTime;

    // 缓存的pid
    // 一些SESSION_END事务中parma中并不显式的包含该字段
    // 因此cache一份，在上报包中代入
    private String pid;

    /**
     * Created eagerly when the class loads; the static methods work on the fields of this one
     * object.
     */
    private static CalbeDexAPI instance = new CalbeDexAPI(); // 单例
    // 硬件相关数据 由initHardwareBean方法初始化
    private HardwareBean hardwareBean;
    // id,version相关 由initIdAndVersionBean 初始化
    private IDAndVersionBean idAndVersionBean;

    /**
     * ReportCallback lower-cases the service name of each response and compares it with these two
     * paths to pick which session state to update.
     */
    private final static String SESSION_END_PATH = "stat/session_end";
    /**
     * Key under which the session id string (from currentSessionTimeString or the saved BriskInfo)
     * is sent.
     */
    private final static String SESSION_TIME_KEY = "int11";
    private static String SESSION_START_PATH = "stat/session_start";

    /**
     * Millisecond time of the current session start; null means no open session, and session_end
     * tasks return without sending while it is null.
     */
    private Long sessionStartTime = null;

    /**
     * Bound to the main looper, so every SessionTask runs on the UI thread whether the hardware
     * data came from the cache or from a network callback.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CalbeDexAPI() {
    }

    /**
     * @param ctx   Activity的context
     * @param appId App的id(与sdkId组成来源标识)
     * @param cid   渠道Id(与sdkId组成来源标识)
     * @param sv    sdk_version 版本号
     */
    public static void initApi(Context ctx, String appId, String cid, String sv) {
        // The 4-argument overload runs the 3-argument one, which runs the 2-argument one. The sdk
        // version is overwritten only when sv is non-empty and the bean exists, that is, when the
        // earlier init got far enough to create it.
        initApi(ctx, appId, cid);
        if (!TextUtils.isEmpty(sv) && instance.idAndVersionBean != null) {
            instance.idAndVersionBean.sdk_version = sv;
        }
        CrashReporter.install(ctx);
    }

    /**
     * @param ctx   Activity的context
     * @param appId App的id(与sdkId组成来源标识)
     * @param cid   渠道Id(与sdkId组成来源标识)
     */
    public static void initApi(Context ctx, String appId, String cid) {
        // idAndVersionBean stays null when the 2-argument init returned early on a null context or
        // an empty appId, so cid is then not applied.
        initApi(ctx, appId);
        if (!TextUtils.isEmpty(cid) && instance.idAndVersionBean != null) {
            instance.idAndVersionBean.cid = cid;
        }
        CrashReporter.install(ctx);
    }

    /**
     * @param ctx   Activity的context
     * @param appId App的id(与sdkId组成来源标识)
     */
    public static void initApi(Context ctx, String appId) {
        // 防止多线程调用造成错误
        synchronized (INIT_LOCK) {
            // Only the first successful call does any work; a later call with another appId
            // returns here, so the appId cannot change after initialization.
            if (!instance.initialized) {
                try {
                    if (ctx == null) {
                        Log.e("DsTrackstat", " init CalbeDexAPI error !!!  context is null");
                        return;
                    }

                    // Keeping the application context rather than ctx stops the long-lived
                    // singleton from holding a reference to the Activity.
                    instance.context = ctx.getApplicationContext();//目前使用该方式获取的context

                    // The recorder is set up with a context here; repairSessionEnd,
                    // saveSessionInfo and attachSessionInfo later call getInstance() without one.
                    BriskInfoRecorder.getInstance(instance.context);

                    // The context and recorder are already set even when this check fails, but
                    // initialized stays false.
                    if (TextUtils.isEmpty(appId)) {
                        Log.e("DsTrackstat", " init CalbeDexAPI error !!!  appId is null");
                        return;
                    }
                    // Config must be loaded before TrackConfig.debugEnabled is read.
                    TrackConfig.loadConfig(instance.context);
                        // Created only when missing, so a retried initApi keeps the same listener.
                        if (instance.reportListener == null) {
                            instance.reportListener = new ReportCallback();// 用来处理回调的逻辑 对logcat的打印不重要可不关心
                        }
                    // 初始化hardwareBean
                    if (instance.hardwareBean == null) {
                        // Beans are built only when still null, so a retry after a partial failure
                        // reuses the ones already created.
                        instance.initHardwareBean();
                    }
                    // 初始化idAndVersionBean
                    if (instance.idAndVersionBean == null) {
                        // appId ends up as the consumerkey field of the id/version bean.
                        instance.initIdAndVersionBean(appId);
                    }
                    if (TrackConfig.debugEnabled) {
                        LogUtil.info("DsTrackstat", " Invoke CalbeDexAPI initApi success ");
                    }

                    // 获取硬件相关的数据并更新到hardwareBean中
                    instance.fetchHardwareInfo(null);

                    // 注册退出钩子，退出时上报session_end
                    Runtime.getRuntime().addShutdownHook(exitHook);

                    // Reached only when every step above completed; an exception anywhere above
                    // goes to the catch and leaves the flag false.
                    instance.initialized = true;
                } catch (Exception e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    Log.e("DsTrackstat", " init CalbeDexAPI error !!! ");
                }
            }
        }

    }


    //初始化
    public static void initApi(Context ctx, String appId, String cid,Map<String,Object> op) {
        // The op values are applied after init; if init stopped before creating idAndVersionBean,
        // applyOpParams returns without change.
        initApi(ctx,appId,cid);
        instance.applyOpParams(op);
    }


    /**
     * 提交注册数据
     * 之后会自动调用sessionStart
     *
     * @param op 可选参数 目前定义的才能{@link #OP_MAP_KEY_GPAK,#OP_MAP_KEY_CHANNEL_ID,#OP_MAP_KEY_APP_VERSION,#OP_MAP_KEY_GID,#OP_MAP_KEY_WORLDID}
     */
    public static void onRegisterEvent(final Map<String, Object> op) {
        // 直接返回,不通知
        if (!isInitialized()) return;

        // Register and the follow-up session start both run inside the posted task, so if the
        // hardware fetch fails neither request is sent. The same op map goes to stat/register and
        // then to onSessionStartEvent.
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                final Map<String, Object> params = instance.buildReportParams(op);
                final BeanValidator.ValidationResult result = BeanValidator.validateLoginInfo(params);
                sendReport(instance.context, result, "stat/register", params);
                onSessionStartEvent(op);
            }
        });
    }


    /**
     * 提交注册数据
     * 之后会自动调用sessionStart
     *
     * @param pid 由其他来源设置的pid
     */
    public static void onRegisterEvent(final String pid) {
        // 直接返回,不通知
        if (!isInitialized()) return;

        // The pid goes into the map before buildReportParams, which then puts the cached pid over
        // it when one is already cached. The register request is sent before
        // onSessionStartEvent(pid) caches this pid.
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                // 这里传入的是pid
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pid", pid);
                params = instance.buildReportParams(params);
                final BeanValidator.ValidationResult result = BeanValidator.validateLoginInfo(params);
                sendReport(instance.context, result, "stat/register", params);
                onSessionStartEvent(pid);
            }
        });

    }

    /**
     * 提交session start数据
     * 初始session start
     *
     * @param op 可选参数 目前定义的才能{@link #OP_MAP_KEY_GPAK,#OP_MAP_KEY_CHANNEL_ID,#OP_MAP_KEY_APP_VERSION,#OP_MAP_KEY_GID,#OP_MAP_KEY_WORLDID}
     */
    public static void onSessionStartEvent(final Map<String, Object> op) {
        // 直接返回,不通知
        if (!isInitialized()) return;
        // 看看上次有无session end 需要补报的
        instance.repairSessionEnd();

        // repairSessionEnd runs first, so a session_end left over from a previous session is
        // queued before this start. sessionStartTime is not set here; ReportCallback sets it when
        // the server accepts the start.
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                final Map<String, Object> params = instance.buildReportParams(op);
                final BeanValidator.ValidationResult result = BeanValidator.validateLogin(params);

                // params already holds the cached pid when one exists, so this keeps it; otherwise
                // a pid supplied in op becomes the cached one for later session_end and resume
                // reports.
                Object o = params.get("pid");
                if (o != null) {
                    String pid = (String) o;
                    instance.setPid(pid);
                }
                // session id 这里暂时用统一的时间戳计算
                instance.sessionTime = currentSessionTimeString();
                // A fresh id is made for each start and kept in sessionTime, which saveSessionInfo
                // persists once the start succeeds.
                params.put(SESSION_TIME_KEY, instance.sessionTime);
                sendReport(instance.context, result, SESSION_START_PATH, params);
            }
        });

    }

    /**
     * 提交session start数据
     * 初始session start
     *
     * @param pid 由其他来源设置的pid
     */
    public static void onSessionStartEvent(final String pid) {
        // 直接返回,不通知
        if (!isInitialized()) return;
        // Caching the pid before the repair means buildReportParams puts this new pid into the
        // repaired session_end, unless attachSessionInfo replaces it with the saved one.
        instance.setPid(pid);
        instance.repairSessionEnd();
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pid", pid);
                params = instance.buildReportParams(params);
                final BeanValidator.ValidationResult result = BeanValidator.validateLogin(params);
                // session id 这里暂时用统一的时间戳计算
                instance.sessionTime = currentSessionTimeString();
                params.put(SESSION_TIME_KEY, instance.sessionTime);
                sendReport(instance.context, result, SESSION_START_PATH, params);
            }
        });


    }

    /**
     * 上次保存的session信息仍存在时，补报对应的session_end
     */
    private void repairSessionEnd() {
        // A BriskInfo is saved after a successful session_start and cleared after a successful
        // session_end, so finding one means the last session never had its end confirmed.
        final BriskInfoRecorder.BriskInfo briskInfo = BriskInfoRecorder.getInstance().loadBriskInfo();
        if (briskInfo != null) {
            LogUtil.warn(TAG, "need repair SESSION_END!");
            instance.fetchHardwareInfo(new SessionTask() {
                @Override
                public void execute() {
                    Map<String, Object> params = new HashMap<String, Object>();
                    // Online seconds come from the saved times: submitTime 190500 ms after
                    // startTime gives 190500 / 1000 = 190.
                    params.put("onlinetime", (int) (briskInfo.submitTime - briskInfo.startTime) / 1000);
                    params = instance.buildReportParams(params);
                    final BeanValidator.ValidationResult result = BeanValidator.validateQuit(params);
                    // Replaces int11 and pid with the saved values, so the repaired end matches
                    // the old session rather than the current one.
                    attachSessionInfo(params);
                    sendReport(instance.context, result, SESSION_END_PATH, params);
                }
            });
        } else {
            LogUtil.warn(TAG, "not need repair SESSION_END");
        }
    }

    /**
     * Needs a cached pid, and inside the task a recorded start time; neither this method nor the
     * task clears sessionStartTime, which ReportCallback does when the end succeeds.
     */
    public static void onSessionEndEvent(final Map<String, Object> op) {
        // 直接返回,不通知
        if (!isInitialized()) return;
        if (instance.pid == null) {
            LogUtil.warn(TAG, "pid is null,return ");
            return;
        }
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                if (instance.sessionStartTime == null) {
                    return;
                }
                Map<String, Object> params = instance.buildReportParams(op);
                final BeanValidator.ValidationResult result = BeanValidator.validateQuit(params);
                attachSessionInfo(params);
                sendReport(instance.context, result, SESSION_END_PATH, params);
            }
        });

    }

    /**
     * Same checks as the map overload, but the caller supplies the online seconds and no other
     * extra fields.
     */
    public static void onSessionEndEvent(final Integer onLineTime) {
        // 直接返回,不通知
        if (!isInitialized()) return;
        if (instance.pid == null) {
            LogUtil.warn(TAG, "pid is null,return ");
            return;
        }
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                if (instance.sessionStartTime == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("onlinetime", onLineTime);

                params = instance.buildReportParams(params);
                final BeanValidator.ValidationResult result = BeanValidator.validateQuit(params);
                attachSessionInfo(params);
                sendReport(instance.context, result, SESSION_END_PATH, params);
            }
        });

    }


    /**
     * Runs on a new thread; reportSessionStart does nothing until a pid is cached. The same
     * successful response reaches ReportCallback first, which also marks the start time and saves
     * the session info.
     */
    public static void onResume() {
        new Thread(new Runnable() {
            public void run() {
                reportSessionStart(new HttpHelper.Callback() {
                    @Override
                    public void onResult(String serviceName, boolean success, HttpHelper.Response result) {
                        if (success && result != null && result.code == 0) {
                            //stat/session_start 上报成功。记录session_start 时间
                            markSessionStartTime();
                            // 记录session_start 的session id信息
                            saveSessionInfo();
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Needs its own thread only to call reportSessionEnd, which itself starts another thread to
     * wait for the hardware fetch and the request.
     */
    public static void onPause() {
        new Thread(new Runnable() {
            public void run() {
                reportSessionEnd();
            }
        }).start();
    }

    /**
     * app_resume_event
     *
     * @param callback 上报结果回调
     */
    protected static void reportSessionStart(final HttpHelper.Callback callback) {
        // Unlike the public session start, this reuses the cached pid and requires it to be set.
        if (!isInitialized()) return;
        if (instance.pid == null) return;
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pid", instance.pid);
                // Set when the task runs, before the response, so a pause arriving before the
                // reply can still compute an online time; markSessionStartTime overwrites it on
                // success.
                instance.sessionStartTime = System.currentTimeMillis();
                params = instance.buildReportParams(params);
                final BeanValidator.ValidationResult result = BeanValidator.validateLogin(params);

                // session id 这里暂时用统一的时间戳计算
                instance.sessionTime = currentSessionTimeString();
                // Each resume gets a new id, which replaces the saved one only if the start
                // succeeds.
                params.put(SESSION_TIME_KEY, instance.sessionTime);
                sendReportWithCallback(instance.context, result, SESSION_START_PATH, params, callback);
            }
        });

    }


    /**
     * Second resolution, 12 digits in yyMMddHHmmss order, so two starts in the same second get the
     * same id. A new formatter per call avoids sharing a SimpleDateFormat, which is not
     * thread-safe, between the main thread and worker threads.
     */
    private static String currentSessionTimeString() {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
        return f.format(new Date());
    }

    /**
     * app_pause_event 上报session_end
     */
    static void reportSessionEnd() {
        // Checks init and the cached pid on the calling thread before any work is queued.
        if (!isInitialized()) return;
        if (instance.pid == null) {
            LogUtil.warn(TAG, "pid is null,return ");
            return;
        }
        // fetchHardwareInfo returns a Future only when it has to go to the network; waiting on it
        // below lets the hardware request run before params are built. With cached data it returns
        // null and the fields are already filled.
        final Future fetchFuture = instance.fetchHardwareInfo(null);
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (fetchFuture != null) {
                        fetchFuture.get();
                    }
                    final Long start;
                    // onPause and the shutdown hook can both reach here; reading and nulling the
                    // start time under the instance lock lets only one of them go on to send.
                    synchronized (instance) {
                        start = instance.sessionStartTime;
                        instance.sessionStartTime = null;
                    }
                    if (start == null) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<String, Object>();
                    // Online seconds from the recorded start: a start 125400 ms ago gives 125400 /
                    // 1000 = 125.
                    params.put("onlinetime", (int) (System.currentTimeMillis() - start) / 1000);

                    params = instance.buildReportParams(params);
                    final BeanValidator.ValidationResult result = BeanValidator.validateQuit(params);

                    attachSessionInfo(params);
                    // sendReport returns null when offline or when validation fails; otherwise the
                    // wait below keeps this thread until the request Future completes. Exceptions
                    // from either wait end up in the catch.
                    Future report = sendReport(instance.context, result, SESSION_END_PATH, params);
                    // Cleared when read above, so a second pause without a resume sends
                    // nothing.
                    if(report!=null){
                        report.get();
                    }

                } catch (Exception e) {
                }
            }
        }).start();

    }


    /**
     * Called when a session_start response succeeds, from ReportCallback and from the onResume
     * callback.
     */
    static void markSessionStartTime() {
        instance.sessionStartTime = System.currentTimeMillis();
    }


    /**
     * session_start 时记录
     */
    static void saveSessionInfo() {
        // 清空session信息
        BriskInfoRecorder.getInstance().clearBriskInfo();
        // 保存session信息
        BriskInfoRecorder.getInstance().saveBriskInfo(String.valueOf(instance.pid), instance.sessionTime);
    }

    /**
     * session_end 添加session_start 阶段保存的sessionId
     *
     * @param params 解析参数map
     */
    private static void attachSessionInfo(Map<String, Object> params) {
        // With no saved record, params keep the current pid from buildReportParams and carry no
        // int11 value.
        BriskInfoRecorder.BriskInfo briskInfo = BriskInfoRecorder.getInstance().loadBriskInfo();
        // 替换成session_start 是session id
        if (briskInfo != null) {
            params.put(SESSION_TIME_KEY, briskInfo.sessionId);
            params.put("pid", briskInfo.pid);
        }
    }

    /**
     * 提交消费日志
     *
     * @param op 可选参数 目前定义的才能{@link #OP_MAP_KEY_GPAK,#OP_MAP_KEY_CHANNEL_ID,#OP_MAP_KEY_APP_VERSION,#OP_MAP_KEY_GID,#OP_MAP_KEY_WORLDID}
     */
    public static void onConsumeEvent(final Map<String, Object> op) {
        // 直接返回,不通知
        if (!isInitialized()) return;

        // Consume fields are checked by validateConsume before anything is sent; a failed check is
        // logged and the request is skipped.
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                Map<String, Object> params = instance.buildReportParams(op);
                final BeanValidator.ValidationResult result = BeanValidator.validateConsume(params);
                sendReport(instance.context, result, "stat/consume", params);
            }
        });
    }

    /**
     * 提交充值日志数据
     *
     * @param op 可选参数 目前定义的才能{@link #OP_MAP_KEY_GPAK,#OP_MAP_KEY_CHANNEL_ID,#OP_MAP_KEY_APP_VERSION,#OP_MAP_KEY_GID,#OP_MAP_KEY_WORLDID}
     */
    public static void onRechargeEvent(final Map<String, Object> op) {
        // 直接返回,不通知
        if (!isInitialized()) return;

        // Same flow as consume, checked by validateRecharge and sent to stat/recharge.
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                Map<String, Object> params = instance.buildReportParams(op);
                final BeanValidator.ValidationResult result = BeanValidator.validateRecharge(params);
                sendReport(instance.context, result, "stat/recharge",
                        params);
            }
        });
    }

    public static void onReportEvent(final Map<String, Object> op) {
        // 直接返回,不通知
        if (!isInitialized()) return;

        // Generic report: the op map plus the common fields, checked by validateReport.
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                Map<String, Object> params = instance.buildReportParams(op);
                final BeanValidator.ValidationResult result = BeanValidator.validateReport(params);
                sendReport(instance.context, result, "stat/report", params);
            }
        });
    }

    /**
     * Sends the action id with no extra fields.
     */
    public static void onActionReportEvent(final Integer actionId) {
        onActionReportEvent(actionId,null);
    }


    public static void onActionReportEvent(final Integer actionId,final Map<String,Object> op) {
        if (!isInitialized()) return;
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                // action_id goes in first and op is copied over it, so an action_id key in op
                // replaces the argument.
                Map<String,Object> p = new HashMap<String,Object>();
                p.put("action_id", actionId);
                if(op!=null){
                    p.putAll(op);
                }
                final Map<String, Object> params = instance.buildReportParams(p);
                final BeanValidator.ValidationResult result = BeanValidator.validateReport(params);
                sendReport(instance.context, result, "stat/report", params);
            }
        });
    }

    /**
     * Runs on the caller's thread instead of a posted task, and sends through HttpHelper.send to
     * stat/error_log without the network check or validation gate that sendReport applies.
     */
    public static void onErrorReportEvent(Integer actionId, Map<String,Object> op) {
        if (!isInitialized()) return;
        // With cached hardware data this fills the bean before the params below are built;
        // otherwise the fetch runs in the background and this report uses whatever server fields
        // the bean already holds.
        instance.fetchHardwareInfo(null);

        Map<String,Object> p = new HashMap<String,Object>();
        p.put("action_id", actionId);
        if(op!=null){
            p.putAll(op);
        }
        p = instance.buildReportParams(p);
        // The validation result is not kept; the request below goes out whatever it says.
        BeanValidator.validateReport(p);
        HttpHelper.send("stat/error_log", false, "GET", p);
    }

    /**
     * The caller's context is used for the network check in sendReport; the rest uses the stored
     * application context.
     */
    public static void onPathReportEvent(final Context context,final String eventPath) {
        if (!isInitialized()) return;
        instance.fetchHardwareInfo(new SessionTask() {
            @Override
            public void execute() {
                Map<String,Object> p = new HashMap<String,Object>();
                p.put("event_path", eventPath);
                p = instance.buildReportParams(p);
                final BeanValidator.ValidationResult result = BeanValidator.validateReport(p);
                sendReport(context, result, "stat/report", p);
            }
        });
    }

    /**
     * 退出时提交session_end到服务器端
     */
    public static void onExitEvent(Context context) {
        // Checks only the cached pid; reportSessionEnd does its own initialization check. The
        // context argument is not read.
        if (instance.pid != null) {
            reportSessionEnd();
        }
    }

    /**
     * On success it updates session state the same way onResume does.
     */
    static class ReportCallback implements HttpHelper.Callback {
        /**
         * Converts successful session responses into local state: a start records the start time
         * and persists the pid and session id; an end clears the start time and the persisted
         * record, so the next session start has nothing to repair.
         */
        @Override
        public void onResult(String serviceName, boolean success, HttpHelper.Response result) {
            LogUtil.debug(TAG, "result=== " + result.status + " " + result.message);
            if (success && result != null && result.code == 0) {
                if (SESSION_START_PATH.equals(serviceName.toLowerCase())) {
                    LogUtil.info(TAG, "report session_start success ");
                    markSessionStartTime();
                    // 记录session_start 的session id信息
                    saveSessionInfo();
                } else if (SESSION_END_PATH.equals(serviceName.toLowerCase())) {
                    LogUtil.info(TAG, "report session_end success ");
                    LogUtil.debug(TAG, "report SESSION_END success,clear saveSessionInfo ");
                    //清除sessionStartTime
                    instance.sessionStartTime = null;
                    // 清除session信息
                    BriskInfoRecorder.getInstance().clearBriskInfo();
                }
            }
        }
    }

    /**
     * Returns null when the network is unavailable or validation fails. Called from tasks posted
     * to the main handler, the thread on which the debug Toast for a failed check is shown.
     */
    private static Future sendReportWithCallback(Context ctx, BeanValidator.ValidationResult result, String path, Map<String, Object> params, final HttpHelper.Callback callback) {
        Future f = null;
        if (!NetworkUtil.isNetworkAvailable(ctx)) {
            LogUtil.warn("DsTrackstat", " check your network !!! ");
        } else {
            if (result.valid) {
                // 发送数据
                f = HttpHelper.request(path, "GET", params, new HttpHelper.Callback() {
                    @Override
                    public void onResult(String serviceName, boolean success, HttpHelper.Response response) {
                        // Both callbacks get the same response, so a session_start success sent
                        // this way runs ReportCallback's steps and then the caller's.
                        if (instance.reportListener != null) {
                            // The report listener fires first, then the caller's callback, for the
                            // same response.
                            instance.reportListener.onResult(serviceName, success, response);
                        }
                        if (callback != null) {
                            callback.onResult(serviceName, success, response);
                        }
                    }
                });
            } else {
                if (TrackConfig.debugEnabled) Toast.makeText(ctx, "local check fail : " + result.message, Toast.LENGTH_SHORT).show();
            }
        }
        return f;
    }

    /**
     * Same gate as sendReportWithCallback, but a failed check is only logged, and responses go
     * only to ReportCallback.
     */
    private static Future sendReport(Context ctx, BeanValidator.ValidationResult result, String path, Map<String, Object> params) {
        Future f = null;
        if (!NetworkUtil.isNetworkAvailable(ctx)) {
            LogUtil.debug("DsTrackstat", " check your network !!! ");
        } else {
            if (result.valid) {
                // 发送数据
                f = HttpHelper.request(path, "GET", params, instance.reportListener);
            } else {
                LogUtil.debug("DsTrackstat", "local check fail : " + result.message);
            }
        }
        return f;
    }

    /**
     * Reads the flag under the same lock initApi holds while setting it, so a caller never sees a
     * half-finished initialization as done; each call before init logs an error.
     */
    private static boolean isInitialized() {
        synchronized (INIT_LOCK) {
            if (!instance.initialized) {
                Log.e("DsTrackstat", " init CalbeDexAPI error,forget to invoke initApi first??? ");
            }
            return instance.initialized;
        }
    }

    /**
     * Registered by the successful initApi just before the flag is set; at shutdown it sends
     * session_end only when a pid is cached and a start time remains.
     */
    private static Thread exitHook = new Thread() {
        @Override
        public void run() {
            LogUtil.debug("DsTrackstat","onExitThread");
            onExitEvent(instance.context);
        }
    };

    /**
     * Work that needs the server hardware fields; fetchHardwareInfo posts it to the main thread
     * once they are in the bean.
     */
    private interface SessionTask {

        void execute();
    }

    /**
     * Fields are changed only for accepted values, so a missing or wrongly typed key keeps what
     * the bean already holds.
     */
    private void applyOpParams(Map<String,Object> op){
        if (op == null || idAndVersionBean == null) return;
        Object o = op.get(OP_MAP_KEY_APP_VERSION);
        if(o!=null&&o instanceof String&&!TextUtils.isEmpty((String)o)){
            idAndVersionBean.app_version = (String)o;
        }
        o = op.get(OP_MAP_KEY_CHANNEL_ID);
        if(o!=null&&o instanceof String&&!TextUtils.isEmpty((String)o)){
            idAndVersionBean.cid = (String)o;
        }
        o = op.get(OP_MAP_KEY_GPAK);
        if(o!=null&&o instanceof String&&!TextUtils.isEmpty((String)o)){
            idAndVersionBean.gpak = (String)o;
        }
        o = op.get(OP_MAP_KEY_WORLDID);
        if(o!=null&&o instanceof Integer){
            idAndVersionBean.worldid = (Integer)o;
        }
        o = op.get(OP_MAP_KEY_GID);
        if(o!=null&&o instanceof Integer){
            idAndVersionBean.gid = (Integer)o;
        }
    }

    private void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * 获取服务器端设备信息 如果本地已经保存过信息 则不再请求
     *
     * @param task 设备信息可用后在主线程执行的任务
     * @return 网络请求的Future, 本地已有信息时为null
     */
    private Future fetchHardwareInfo(final SessionTask task) {

        // Six keys are cached under this preference file. When all are present they are copied
        // into the bean and the task is posted at once; otherwise the local values are POSTed to
        // s/ua_e and the task runs only after a successful, parsable reply, so a failed fetch
        // drops the event.
        final SharedPreferences pref = context.getSharedPreferences(HARDWARE_PREF_NAME,
                Context.MODE_PRIVATE);

        String deviceBrand = pref.getString("device_brand", null);
        String deviceModel = pref.getString("device_model", null);
        String resolution = pref.getString("resolution", null);
        String os = pref.getString("os", null);
        String osVersion = pref.getString("os_version", null);
        String operators = pref.getString("operators", null);
        // One empty or missing value is enough to refetch and rewrite all six.
        if (TextUtils.isEmpty(deviceBrand) || TextUtils.isEmpty(deviceModel)
                || TextUtils.isEmpty(resolution) || TextUtils.isEmpty(os)
                || TextUtils.isEmpty(osVersion) || TextUtils.isEmpty(operators)) {
            LogUtil.debug("DsTrackstat", " local hardware data not exist! fetch data from network! ");
            Map<String, Object> params = new HashMap<String, Object>();
            StringBuffer buff = new StringBuffer();
            buff.append(instance.hardwareBean.device_brand);
            buff.append(",");
            buff.append(instance.hardwareBean.device_model);
            buff.append(",");
            buff.append(instance.hardwareBean.resolution);
            buff.append(",");
            buff.append(instance.hardwareBean.os);
            buff.append(",");
            buff.append(instance.hardwareBean.os_version);
            buff.append(",");
            buff.append(instance.hardwareBean.operators);
            LogUtil.debug("DsTrackstat", " post data :" + buff.toString());
            // Sent as one comma-joined string in a field named p, ordered brand, model,
            // resolution, os, os version, operators; the reply is parsed in the same order.
            params.put("p", buff.toString());
            Future f = HttpHelper.request("s/ua_e", "POST", params,
                    new HttpHelper.Callback() {
                        @Override
                        public void onResult(String serviceName, boolean success, HttpHelper.Response result) {
                            // Any failure or non-zero code only logs, and the task is not run.
                            if (success && result.code == 0) {
                                LogUtil.debug("DsTrackstat", " fetch hardware data success " + result.message);
                                try {
                                    // The reply is URL-decoded as UTF-8 before splitting.
                                    String data = URLDecoder.decode(result.data, "utf-8");
                                    // String.split drops trailing empty pieces, so a reply with
                                    // fewer than six non-empty trailing parts throws
                                    // ArrayIndexOutOfBoundsException, which the catch below turns
                                    // into a log line with nothing cached and no task run.
                                    String[] hardwareArray = data.split(",");
                                    // 设备品牌
                                    instance.hardwareBean.device_brand_server = hardwareArray[0];
                                    // 型号
                                    instance.hardwareBean.device_model_server = hardwareArray[1];
                                    // 分辨率
                                    instance.hardwareBean.resolution_server = hardwareArray[2];
                                    // 操作系统类型
                                    instance.hardwareBean.os_server = hardwareArray[3];
                                    // 操作系统版本
                                    instance.hardwareBean.os_version_server = hardwareArray[4];
                                    // 运营商
                                    instance.hardwareBean.operators_server = hardwareArray[5];

                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("device_brand",
                                            instance.hardwareBean.device_brand_server);
                                    editor.putString("device_model",
                                            instance.hardwareBean.device_model_server);
                                    editor.putString("resolution",
                                            instance.hardwareBean.resolution_server);
                                    editor.putString("os",
                                            instance.hardwareBean.os_server);
                                    editor.putString("os_version",
                                            instance.hardwareBean.os_version_server);
                                    editor.putString("operators",
                                            instance.hardwareBean.operators_server);
                                    // Reached only after all six parts were read, so the cache is
                                    // written whole; commit writes synchronously.
                                    editor.commit();
                                    if (task != null) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                task.execute();
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    if (TrackConfig.debugEnabled) {
                                        LogUtil.warn("DsTrackstat", "decode data error happen " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                LogUtil.warn("DsTrackstat", " fetch hardware data fail !!! " + result.message);
                            }
                        }
                    });
            return f;
        } else {
            // The cached path fills the bean before returning, so code that builds params right
            // after this call sees the values.
            instance.hardwareBean.device_brand_server = deviceBrand;
            instance.hardwareBean.device_model_server = deviceModel;
            instance.hardwareBean.resolution_server = resolution;
            instance.hardwareBean.os_server = os;
            instance.hardwareBean.os_version_server = osVersion;
            instance.hardwareBean.operators_server = operators;
            if (task != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.execute();
                    }
                });
            }
            // null tells reportSessionEnd there is nothing to wait for.
            return null;
        }

    }

    private void initHardwareBean() {
        hardwareBean = new HardwareBean(instance.context);
    }

    private void initIdAndVersionBean(String appId) {
        idAndVersionBean = new IDAndVersionBean(instance.context);
        idAndVersionBean.consumerkey = appId;
    }

    /**
     * 封装数据 返回上报用的参数组
     *
     * @param params 额外的上报参数
     * @return 上报用的参数
     */
    private Map<String, Object> buildReportParams(Map<String, Object> params) {
        // Later puts replace earlier keys: hardware fields, then a fresh network state read on
        // each call, then id/version fields, then the caller's params, then the cached pid. For
        // example, a cid in op replaces the bean's cid for that one report, while the cached pid
        // replaces any pid in op.
        Map<String, Object> hp = new HashMap<String, Object>();
        hp.putAll(instance.hardwareBean.collectFields());

        hp.putAll(new NetworkStateBean(instance.context).collectFields());

        hp.putAll(instance.idAndVersionBean.collectFields());

        // A null or empty map adds nothing.
        if (params != null && params.size() > 0) {
            hp.putAll(params);
        }
        if (pid != null) {
            hp.put("pid", pid);
        }
        return hp;
    }
}
