/*
 * Caches WeChat share templates and share icons, fetching them from the server and keeping copies
 * in SharedPreferences and on the SD card. One instance, returned by newInstance, holds the last
 * template JSON and the loading dialog. The static paths curShareIcon and curRedShareIcon are
 * updated here for later share calls to read. Dialog and toast work, and the results of
 * getShareTemplate, are posted to the main looper, while the server-template methods call their
 * handlers from a pool thread. Freshness is judged by millisecond timestamps stored in
 * preferences, and a "wechat_share_cache_timeout" value in seconds can override the window.
 */
package com.ixlavik.lingdo.plugin.weixin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.plugin.weixin.model.WeixinLoginInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateManager {

    /**
     * Assigned and dismissed only inside Runnables posted to the main looper, so show and dismiss
     * run in the order they were posted.
     */
    ProgressDialog loadingDialog;

    /**
     * Default freshness window: 24 h = 86,400,000 ms, used when no override is set or the override
     * fails to parse.
     */
    private static final int CACHE_TIMEOUT = 24 * 60 * 60 * 1000;
    private static final String TAG = "TemplateManager";
    /**
     * Built from the package name at class load, so IdsLingdoCache must already return a non-null
     * application context when this class is first used; icon files are named shareType + "_" +
     * this value.
     */
    static final String WECHAT_SHARE_ICON = IdsLingdoCache.get().getApplicationContext().getPackageName() + "_share_icon";
    /**
     * Path of the icon a share sends; it starts at the share-type-1 file and is reassigned after
     * each template or icon fetch, possibly to the default-icon path from copyLocal2SD.
     */
    public static String curShareIcon = IdsLingdoConfig.SDCARD_ROOT_DIR + "1_" + WECHAT_SHARE_ICON;
    static final String WECHAT_RED_SHARE_ICON = IdsLingdoCache.get().getApplicationContext().getPackageName() + "_red_share_icon";
    /**
     * Counterpart of curShareIcon for red-bag templates; only getRedpackageShareTemplate reassigns
     * it.
     */
    public static String curRedShareIcon = IdsLingdoConfig.SDCARD_ROOT_DIR + "1_" + WECHAT_RED_SHARE_ICON;
    /**
     * Raw JSON text of the last accepted template response; written from pool threads and request
     * callbacks, read through getTemplateMsg.
     */
    String templateMsg;
    /**
     * Keys used here: KEY_TEMPLATE and KEY_TEMPLATE_CACHE_TIME for the tag list, "wechat_template"
     * and "time" for the single template, and "red_time" for checkShareIcon.
     */
    SharedPreferences mSharedPreferences = IdsLingdoCache.get().getApplicationContext()
            .getSharedPreferences("dgc_wechat_template", Activity.MODE_PRIVATE);
    private final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * File name that copyLocal2SD writes the app's own icon to; it has no share-type prefix, so
     * the normal and red fallbacks both point at this one file.
     */
    private static final String WECHAT_SHARE_DEFAULT_ICON = IdsLingdoCache.get().getApplicationContext().getPackageName() + "_share_default_icon";

    /**
     * Private, so the eagerly created static instance below is the only one.
     */
    private TemplateManager() {

    }

    /**
     * Created when the class loads; newInstance returns this same object every time.
     */
    private static TemplateManager manager = new TemplateManager();

    private final String KEY_TEMPLATE = "wechat_template_list";
    private final String KEY_TEMPLATE_CACHE_TIME = "wechat_template_list_cache_time";
    /**
     * Also bound to the main looper; onCallBack uses it, while the dialog and toast code use
     * sMainHandler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True only if the text parses as a JSON object; null makes the constructor throw, which is
     * caught, so an absent cache entry gives false, as does a top-level JSON array.
     */
    private boolean checkJson(String list) {
        boolean b = true;
        try {
            new org.json.JSONObject(list);
        } catch (Exception e) {
            b = false;
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Moves delivery to the main thread so that results produced by background callbacks reach UI
     * code there; handler must be non-null when the Runnable runs.
     */
    final void onCallBack(final PluginResultHandler handler, final PluginResult result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onHandlePluginResult(result);
            }
        });
    }

    /**
     *  Copy the icon of apk to the SD card
     */
    final String copyLocal2SD() {
        // Finds this app in the installed-package list, fetched by reflection with flags 0, loads
        // its icon and saves it as PNG at the default-icon path, deleting any old file first. PNG
        // is lossless, so the quality value 100 has no effect. The path is returned in every case,
        // including when the list is null or writing fails; a non-BitmapDrawable icon makes the
        // cast throw, and the catch below leaves the file absent.
        LogUtil.d(TAG,"获取apk默认ICON");
        Drawable icon = null;
        String path = IdsLingdoConfig.SDCARD_ROOT_DIR + WECHAT_SHARE_DEFAULT_ICON;
        File file = new File(path);
        List<PackageInfo> list = null;
        PackageManager localPackageManager = IdsLingdoCache.get().getApplicationContext()
                .getPackageManager();

        try {
            Method method = PackageManager.class.getMethod("getInstalledPackages", int.class);
            list = (List<PackageInfo>) method.invoke(localPackageManager, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list != null) {

            String appPackageName = IdsLingdoCache.get().getApplicationContext().getPackageName();

            for (int i = 0; i < list.size(); i++) {
                PackageInfo localPackageInfo = list.get(i);
                String name = localPackageInfo.packageName;
                // The loop keeps going after a match, so icon ends up holding the icon of the last
                // matching entry.
                if (name.equals(appPackageName)) {
                    icon = localPackageInfo.applicationInfo.loadIcon(
                            IdsLingdoCache.get().getApplicationContext()
                            .getPackageManager());
                }
            }
            try {
                if (file.exists()) {
                    file.delete();
                }
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Because this is posted after any earlier showLoadingDialog post on the same looper, a
     * dismiss requested right after a show still finds loadingDialog assigned; any exception from
     * dismiss is printed and ignored.
     */
    final void dissmissLoadingDialog() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Blocking: it writes the bitmap at url to path unless the file exists and the shared "time"
     * stamp is inside the window. Errors are printed and swallowed, so callers check the file
     * afterwards, and every caller shown runs it on a pool thread.
     */
    final void downloadShareIcon(String path, String url) {

        File file = new File(path);
        long localTime = System.currentTimeMillis();
        // A missing "time" key defaults to now, giving an age of 0, so an existing file with no
        // stamp counts as fresh.
        long cacheTime = mSharedPreferences.getLong("time", localTime);
        try {
           // The override is in seconds: "3600" gives 3,600,000 ms; null or empty keeps 86,400,000
           // ms, and unparsable text such as "1h" falls back to the same default. A stored value
           // that is not a String makes the cast throw, and the outer catch then skips the
           // download.
           String timeString = (String) IdsLingdoCache.get().get("wechat_share_cache_timeout");
            long  timeOut=CACHE_TIMEOUT;
            if (!TextUtils.isEmpty(timeString)) {
                try {
                    timeOut = Long.parseLong(timeString) * 1000;
                } catch (Exception e) {
                    timeOut = CACHE_TIMEOUT;
                }
            }
            // With the 24 h default, an existing file stamped 23 h ago is kept, while one stamped
            // 25 h ago is downloaded again.
            if (file.exists() && localTime - cacheTime < timeOut) {
                LogUtil.d(TAG,"存在缓存ICON");
            } else {
                LogUtil.d(TAG,"缓存过期，从服务器摘取ICON：" + path);
                // A null or blank URL, including the "" that getImgPath returns for a missing
                // img_url, skips the download and leaves any old file in place.
                if (url != null && !"".equals(url.trim())) {
                    Bitmap bitmap = (Bitmap) RequestExecutor.makeBitmapRequest(url);
                    if (bitmap != null) {
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            // Saved as JPEG at quality 90; a null bitmap leaves the existing file
                            // untouched.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads one byte at a time until -1 and decodes the collected bytes with the platform default
     * charset; the stream is left open.
     */
    private static String inputStream2String(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len = 0;
        while (true) {
            len = inputStream.read();
            if (len == -1)
                break;
            bos.write(len);
        }
        return bos.toString();
    }


    /**
     * Parses group as a JSON object, reads its "result" member as text and deserializes it as a
     * list of WeixinLoginInfo, then returns the first entry whose code matches tag, ignoring case.
     * A parse failure, a null list or an entry with a null code throws and is caught, giving null;
     * no match also gives null.
     */
    final WeixinLoginInfo getTemplateByTag(String tag, String group) {
        try {
            org.json.JSONObject jo = new org.json.JSONObject(group);
            String list = jo.getString("result");
            JsonDeserializer deserializer = new JsonDeserializer();
            List<WeixinLoginInfo> infoList = (List<WeixinLoginInfo>) deserializer.deserialize(list,
                    new TypeToken<List<WeixinLoginInfo>>() {
            }.getType());

            for (WeixinLoginInfo info : infoList) {
                if (info.code.equalsIgnoreCase(tag)) {
                    return info;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TemplateManager newInstance() {
        return manager;
    }


    /**
     * GET of the multi-template list with no sign parameter; getShareTemplate's callback stores
     * the response as the list cache.
     */
    private void requestTemplates(RequestCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
        map.put("channel_id", IdsLingdoCache.get().getChannelId());
        RequestExecutor.makeRequestInBackground("GET",
                "Weixin/wechat_share_config_multi", map, 0x101, null, callback);
    }


    /**
     * 按标签获取分享模板，模板列表本地缓存一天
     */
    public void getShareTemplate(final String tag, final PluginResultHandler handler) {

        // The cached list is used only when it is a JSON object and younger than 24 h; the stored
        // time defaults to 0, so a first call always sends a request, and a list saved 25 h ago is
        // fetched again. Both paths report OK through onCallBack on the main thread, with a null
        // value when no entry matches tag; only a request failure reports ERROR, carrying the
        // error text.
        String templates = mSharedPreferences.getString(KEY_TEMPLATE, null);
        long time = mSharedPreferences.getLong(KEY_TEMPLATE_CACHE_TIME, 0L);
        long nowTime = System.currentTimeMillis();

        if (checkJson(templates) && (nowTime - time) < CACHE_TIMEOUT) {

            WeixinLoginInfo info = getTemplateByTag(tag, templates);
            PluginResult result = new PluginResult(PluginResult.Status.OK, info);
            onCallBack(handler, result);
        } else {
            requestTemplates(new RequestCallback() {

                @Override
                public void onFail(ServerError err) {
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR, String.valueOf(err));
                    onCallBack(handler, result);
                }

                @Override
                public void onSuccess(Object response) {
                    String templates = String.valueOf(response);
                    // Cache and timestamp are written before the tag lookup, so a response with no
                    // matching tag still counts as cached for 24 h; a response that is not a JSON
                    // object is stored too, but fails checkJson next time and forces another
                    // request.
                    mSharedPreferences.edit().putString(KEY_TEMPLATE, templates)
                            .putLong(KEY_TEMPLATE_CACHE_TIME, System.currentTimeMillis()).commit();
                    WeixinLoginInfo info = getTemplateByTag(tag, templates);
                    PluginResult result = new PluginResult(PluginResult.Status.OK, info);
                    onCallBack(handler, result);
                }
            });
        }
    }


    /**
     * 从服务器取得分享模板
     */
    public void getShareTemplateByServer(final int shareType, final PluginResultHandler handler) {

        // Fetches the normal share template on a pool thread, refreshes the icon for shareType and
        // updates curShareIcon. The dialog is shown only when a current activity exists. On
        // success the handler gets OK with the raw response text. A request failure or a response
        // without an object "result" shows a toast instead, and an exception only dismisses the
        // dialog; in those cases the handler is never called.
        LogUtil.d(TAG,"从服务器摘取模板");
        final Activity activity = IdsLingdoCache.get().getCurrentActivity();
        if (activity != null) {
            showLoadingDialog(activity);
        }

        RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
                map.put("channel_id", IdsLingdoCache.get().getChannelId());
                map.put("is_red_bag", false);
                // SignUtils.signed receives the map holding the three entries above; any entry
                // added after this line is not passed to it.
                map.put("sign", SignUtils.signed(map));
                Object httpResponse = RequestExecutor.makeBlockRequest("GET",
                        "sns/wechat_share_config", map, 0x1000000, null);
                // makeBlockRequest blocks this pool thread; a null return and a ServerError object
                // both count as failure.
                if (httpResponse == null || httpResponse instanceof ServerError) {
                    dissmissLoadingDialog();
                    toast("分享失败");
                    if (httpResponse != null) {
                        LogUtil.i(TAG, "sendWXMessage on fail: " + httpResponse.toString());

                    }
                    return;
                }

                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(httpResponse.toString());
                    // If "result" is not a JSON object, for example an array, the cast throws
                    // ClassCastException, and the catch below only dismisses the dialog.
                    if (jsonObject == null || !jsonObject.has("result") || ((JsonObject) jsonObject.get("result")) == null) {
                        dissmissLoadingDialog();
                        toast("分享失败");
                        return;
                    }
                    String result = httpResponse.toString();
                    templateMsg = httpResponse.toString();
                    // "time" is written only after downloadShareIcon has checked it, so an icon
                    // already on disk is refreshed once the previous stamp has expired.
                    mSharedPreferences.edit().putString("wechat_template", templateMsg).commit();
                    // shareType 1 selects the wt_friends image; any other value selects
                    // wt_session.
                    String imageUrl = getImgPath(shareType, result);
                    downloadShareIcon(IdsLingdoConfig.SDCARD_ROOT_DIR + shareType + "_" + WECHAT_SHARE_ICON, imageUrl);
                    mSharedPreferences.edit().putLong("time", System.currentTimeMillis()).commit();
                    // downloadShareIcon reports nothing, so this file check picks the icon: a
                    // downloaded or still-cached file if present, otherwise the app icon copied by
                    // copyLocal2SD. For example, shareType 2 with no file at SDCARD_ROOT_DIR +
                    // "2_" + WECHAT_SHARE_ICON falls back to the default-icon path.
                    String iconpath = IdsLingdoConfig.SDCARD_ROOT_DIR + shareType + "_" + WECHAT_SHARE_ICON;
                    File dir = new File(iconpath);
                    if (!dir.exists()) {
                        curShareIcon = copyLocal2SD();
                    } else {
                        curShareIcon = IdsLingdoConfig.SDCARD_ROOT_DIR + shareType + "_" + WECHAT_SHARE_ICON;
                    }
                    dissmissLoadingDialog();
                    if (handler != null) {
                        // Called on the pool thread, not the main looper, so a handler that
                        // touches views must switch threads itself.
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
                    }
                } catch (Exception e) {
                    dissmissLoadingDialog();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Follows result, then wt_friends (type 1) or wt_session (other types), then img_url; a
     * missing img_url gives "". Only JSONException is caught here. A missing section makes jo or
     * result null, and the NullPointerException reaches the caller; each caller shown makes this
     * call inside a try block.
     */
    public String getImgPath(int shareType, String group) {
        String url = null;
        try {
            org.json.JSONObject jo = new org.json.JSONObject(group).optJSONObject("result");
            org.json.JSONObject result;
            if (shareType == 1) {
                result = jo.optJSONObject("wt_friends");
            } else {
                result = jo.optJSONObject("wt_session");
            }
            url = result.optString("img_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * 取得红包分享模板信息
     *
     */
    public void getRedpackageShareTemplate(final int shareType, final int redBagNum, final PluginResultHandler handler) {

        // Same flow as getShareTemplateByServer, but for red-bag templates. The request adds
        // is_red_bag true and red_bag_num, and the icon goes to the red-icon file and
        // curRedShareIcon. Failures report ERROR with "分享失败" to the handler instead of a toast.
        // The dialog is requested even when there is no current activity, in which case only an
        // error is logged.
        LogUtil.d(TAG,"从服务器摘取红包模板");
        showLoadingDialog(IdsLingdoCache.get().getCurrentActivity());

        RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
                map.put("channel_id", IdsLingdoCache.get().getChannelId());
                map.put("is_red_bag", true);
                map.put("red_bag_num", redBagNum);
                map.put("sign", SignUtils.signed(map));

                Object httpResponse = RequestExecutor.makeBlockRequest("GET",
                        "sns/wechat_share_config", map, 0x1000000, null);
                if (httpResponse == null || httpResponse instanceof ServerError) {
                    dissmissLoadingDialog();
                    if (httpResponse != null) {
                        LogUtil.i(TAG, "sendWXMessage on fail: " + httpResponse.toString());
                    }
                    if (handler != null) {
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "分享失败"));
                    }
                    return;
                }
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(httpResponse.toString());
                    if (jsonObject == null || !jsonObject.has("result") || ((JsonObject) jsonObject.get("result")) == null) {
                        dissmissLoadingDialog();
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "分享失败"));
                        return;
                    }
                    String result = httpResponse.toString();
                    String imageUrl = getImgPath(shareType, result);
                    // Neither the response nor a "time" stamp is saved here, so whether the red
                    // icon counts as fresh depends on the stamp written by the normal template
                    // flows.
                    downloadShareIcon(IdsLingdoConfig.SDCARD_ROOT_DIR + shareType + "_" + WECHAT_RED_SHARE_ICON, imageUrl);
                    String iconpath = IdsLingdoConfig.SDCARD_ROOT_DIR + shareType + "_" + WECHAT_RED_SHARE_ICON;
                    File dir = new File(iconpath);
                    if (!dir.exists()) {
                        curRedShareIcon = copyLocal2SD();
                    } else {
                        curRedShareIcon = IdsLingdoConfig.SDCARD_ROOT_DIR + shareType + "_" + WECHAT_RED_SHARE_ICON;
                    }
                    dissmissLoadingDialog();
                    if (handler != null) {
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
                    }
                } catch (Exception e) {
                    dissmissLoadingDialog();
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "分享失败"));
                    }
                }
            }
        });
    }


    /**
     * Checks the icon file for shareType against the "red_time" stamp and downloads url in the
     * background when the file is missing or too old. The window defaults to 2 h (7,200,000 ms)
     * unless the seconds override is set. curShareIcon is set to the file path up front, even if
     * no file exists yet or the download later fails. The handler gets OK for a fresh cache or a
     * saved download, and ERROR for a null bitmap, a request failure or an exception; when the
     * cache is stale and url is blank, no request is made and the handler gets no result.
     */
    public void checkShareIcon(int shareType, final String url, final PluginResultHandler handler) {
        final File file = new File(IdsLingdoConfig.SDCARD_ROOT_DIR + shareType + "_" + WECHAT_SHARE_ICON);
        final long localTime = System.currentTimeMillis();
        // red_time is when this icon was last downloaded; shareWeiXin sends the icon of this type.
        long cacheTime = mSharedPreferences.getLong("red_time", localTime);
        curShareIcon = file.getAbsolutePath();
        try {
            long timeOut = 2*60*60*1000;
            String timeString = (String) IdsLingdoCache.get().get("wechat_share_cache_timeout");
            if (!TextUtils.isEmpty(timeString)) {
                try {
                    timeOut = Long.parseLong(timeString) * 1000;
                } catch (Exception e) {
                    timeOut = 2*60*60*1000;
                }
            }

            if (file.exists() && localTime - cacheTime < timeOut) {
                LogUtil.d(TAG,"存在缓存ICON");
                if (handler != null) {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
                }
            } else {

                LogUtil.d(TAG,"缓存过期，从服务器摘取ICON：" + file.getAbsolutePath());
                if (url != null && !"".equals(url.trim())) {
                    RequestExecutor.makeBitmapRequestInBackground(url, new RequestCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            try {
                                Bitmap bitmap = (Bitmap) response;
                                if (bitmap != null) {
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }
                                    FileOutputStream fos = new FileOutputStream(file);
                                    try {
                                        // Saved as PNG here, while downloadShareIcon writes JPEG
                                        // to files named the same way.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                        fos.flush();
                                    } finally {
                                        fos.close();
                                    }
                                    // The stamp is the time captured before the request started,
                                    // and it is written only after a successful save, so a failed
                                    // download keeps the old stamp and the next call tries again.
                                    mSharedPreferences.edit().putLong("red_time", localTime).commit();
                                    if (handler != null) {
                                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
                                    }
                                } else {
                                    if (handler != null) {
                                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (handler != null) {
                                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                                }
                            }
                        }

                        @Override
                        public void onFail(ServerError err) {
                            if (handler != null) {
                                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            }
        }

    }


    /**
     * 加载本地缓存的微信模板，缓存为空或过期时从服务器获取
     */
    public void initServerWeChatMsgTemplate() {
        // Loads the cached template into templateMsg, then starts an asynchronous refresh when
        // none is cached or the "time" stamp is older than the window; this method returns at
        // once. A missing stamp defaults to now, so in that case only an absent template forces a
        // request. Request failures are only logged, and the cached template stays in place.
        templateMsg = mSharedPreferences.getString("wechat_template", null);
        long localTime = System.currentTimeMillis();
        long cacheTime = mSharedPreferences.getLong("time", localTime);

        LogUtil.d(TAG,"本地缓存微信模板:" + templateMsg + ":" + cacheTime);
        long timeOut = CACHE_TIMEOUT;
        String timeString = (String) IdsLingdoCache.get().get("wechat_share_cache_timeout");
        if (!TextUtils.isEmpty(timeString)) {
            try {
                timeOut = Long.parseLong(timeString) * 1000;
            } catch (Exception e) {
                timeOut = CACHE_TIMEOUT;
            }
        }

        // Example: with an override of "600", a template stamped 700 s ago is fetched again, while
        // one stamped 500 s ago is kept.
        if (templateMsg == null || localTime - cacheTime >= timeOut) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("consumer_key", IdsLingdoCache.get().getConsumerKey());
            map.put("channel_id", IdsLingdoCache.get().getChannelId());
            map.put("sign", SignUtils.signed(map));

            RequestExecutor.makeRequestInBackground("GET", "sns/wechat_share_config", map, 0x1000000, null,
                    new RequestCallback() {
                        @Override
                        public void onFail(ServerError err) {
                            LogUtil.i(TAG, "wechat_share_config error: " + err.toString());
                        }

                        @Override
                        public void onSuccess(Object response) {
                            JsonParser jsonParser = new JsonParser();
                            JsonObject jsonObject = (JsonObject) jsonParser.parse(response.toString());
                            if (jsonObject == null || !jsonObject.has("result") || ((JsonObject) jsonObject.get("result")) == null) {
                                return;
                            }
                            // Only a response whose "result" is a JSON object gets here; it
                            // replaces both the in-memory template and the stored copy.
                            templateMsg = response.toString();
                            mSharedPreferences.edit().putString("wechat_template", templateMsg).commit();
                            LogUtil.d(TAG,"从服务器获取微信模板:" + templateMsg);
                            final String result = response.toString();
                            // The icon download blocks, so it runs on the pool thread; only share
                            // type 1 (the wt_friends image) is refreshed here.
                            RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    String imageUrl = null;
                                    try {
                                        imageUrl = getImgPath(1, result);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    downloadShareIcon(IdsLingdoConfig.SDCARD_ROOT_DIR + "1_" + WECHAT_SHARE_ICON, imageUrl);
                                    mSharedPreferences.edit().putLong("time", System.currentTimeMillis()).commit();
                                    String iconpath = IdsLingdoConfig.SDCARD_ROOT_DIR + "1_" + WECHAT_SHARE_ICON;
                                    File dir = new File(iconpath);
                                    if (!dir.exists()) {
                                        curShareIcon = copyLocal2SD();
                                    } else {
                                        curShareIcon = IdsLingdoConfig.SDCARD_ROOT_DIR + "1_" + WECHAT_SHARE_ICON;
                                    }
                                }
                            });

                        }
                    });
        }


    }

    /**
     * Returns the last template text loaded from preferences or the server, or null if none has
     * been loaded yet.
     */
    public String getTemplateMsg() {
        return templateMsg;
    }

    /**
     * Posted to the main looper; the current activity is read when the Runnable runs, not when
     * toast is called.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void toast(final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(IdsLingdoCache.get().getCurrentActivity(),
                        msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Assigns loadingDialog on the main thread, replacing the reference to any earlier dialog;
     * with a null activity nothing is shown and an error is logged.
     */
    private void showLoadingDialog(final Activity activity) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("stst", "context:" + activity + "   :16973841");
                if (activity != null) {
                    loadingDialog = ProgressDialog.show(activity, null, "正在加载中，请稍候...");
                } else {
                    Log.e(TAG, "showLoadingDialog activity is empty");
                }
            }
        });
    }

}
