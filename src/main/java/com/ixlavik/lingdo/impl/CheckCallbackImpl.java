/*
 * Checks an update result and, when a newer package is offered, downloads and installs it through
 * dialogs shown on the current activity, reporting failures and cancellations to a plugin result
 * handler. onGot leads to appUpdate, which either reuses a complete local file after a size check,
 * or goes to download. download picks between a confirmation dialog and an immediate
 * DownloadThread, and a finished download triggers package installation. A second path
 * (appUpdateV2, downloadV2 and the V2 dialogs) downloads in the background without a progress
 * dialog and offers installation only when the update info asks for it. Both paths derive the same
 * file name under UPDATE_PATH, so files left by earlier runs are found again.
 */
package com.ixlavik.lingdo.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Proxy;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.impl.bean.UpdateInfo;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CheckCallbackImpl implements UpdateChecker.CheckCallback {
    private static final String TAG = "CheckCallbackImpl";
    /**
     * Supplies localized strings by key, toasts, the application context and the post method that
     * every result delivery to mCallback goes through.
     */
    SkynetPlugin mPlugin;
    /**
     * Stays null until setUpdateListener is called, and every use is null-checked, so results
     * produced before then are silently dropped.
     */
    PluginResultHandler mCallback;

    /**
     * Builds the confirmation text by joining, in order, the new-version string, the offered
     * version, the available-download string, the installed version name and the confirmation
     * question.
     */
    final String downloadTipOnWifi(UpdateInfo info) {
        return mPlugin.getString("HAS_NEW_VERSION") + info.version +
               mPlugin.getString("DOWNLOAD_AVAILABLE") +
               ContextUtil.getVersionName(mPlugin.getApplicationContext()) +
               mPlugin.getString("DOWNLOAD_NEW_VERSION_CONFIRM");
    }

    final String downloadTipOnMobileNet() {
        return mPlugin.getString("apk_update_download_tip") + "";
    }

    /**
     * Reads the "is_use_custom_update" config entry; any non-empty value other than "false" in any
     * letter case counts as enabled, so "FALSE" gives false while "0" or "yes" give true.
     */
    final boolean isUseCustomUpdate() {
        String use = IdsLingdoCache.get(IdsLingdoCache.get().getCurrentActivity().getApplicationContext()).getConfig(
                           "is_use_custom_update");
        return (!TextUtils.isEmpty(use) && !use.equalsIgnoreCase("false"));
    }

    /**
     * Asks the user to confirm a foreground download; it does nothing when no activity is current,
     * and builds the dialog inside runOnUiThread because dialogs must be created on the UI thread.
     */
    private void showDownloadDialog(final UpdateInfo info) {
        final Activity currentActivity = IdsLingdoCache.get().getCurrentActivity();
        if (null != currentActivity) {
            currentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                    builder.setCancelable(false);
                    builder.setTitle(mPlugin.getString("TIPS"));
                    // A non-blank server message always wins; otherwise the standard wording is
                    // used unless custom update is on, in which case a mobile-network warning
                    // replaces it when the network type is not "wifi".
                    if (info.msg != null && !info.msg.trim().equals("")) {
                        builder.setMessage(info.msg);
                    } else {
                        if (!isUseCustomUpdate()) {
                            builder.setMessage(downloadTipOnWifi(info));
                        } else {
                            if ("wifi".equals(ContextUtil.getNetworkType(mPlugin.getApplicationContext()))) {
                                builder.setMessage(downloadTipOnWifi(info));
                            } else {
                                builder.setMessage(downloadTipOnMobileNet());
                            }
                        }
                    }
                    builder.setPositiveButton(mPlugin.getString("DOWNLOAD"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadStatistic();
                            Activity activity = IdsLingdoCache.get().getCurrentActivity();
                            if (activity != null) {
                                // Reads the current activity again at click time because it may
                                // have changed since the dialog was built; the thread shows a
                                // progress dialog, and its cancel button is allowed only when the
                                // update is not forced.
                                new DownloadThread(activity, info.url, info.is_force ? false : true, true) {

                                    @Override
                                    protected void onFail(String toastMsg) {
                                        mPlugin.makeToast(mPlugin.getString("update_failed"));
                                    }

                                    @Override
                                    public void onSuccess(String fileSavePath) {
                                        // getFile holds the renamed final file by this point,
                                        // since the success message is sent only after the ".tmp"
                                        // suffix is stripped.
                                        ContextUtil.installPackage(mPlugin.getApplicationContext(), getFile());
                                    }

                                }.start();
                            }
                        }
                    });
                    // A forced update replaces the cancel button with an exit button that reports
                    // CANCEL to the caller, while an optional update's cancel button just closes
                    // the dialog without reporting anything.
                    if (info.is_force) {
                        builder.setNegativeButton(mPlugin.getString("EXIT"), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mCallback != null) {
                                    mPlugin.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            mCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        builder.setNegativeButton(mPlugin.getString("cancel"), null);
                    }
                    // show throws BadTokenException when the activity window is already gone; the
                    // dialog is then dropped with no result sent.
                    try {
                        builder.show();
                    } catch (WindowManager.BadTokenException e) {

                    }
                }
            });
        }
    }

    /**
     * Same confirmation flow as showDownloadDialog, but always with the fixed mobile-network
     * wording, and the download runs without a progress dialog.
     */
    private void showDownloadDialogV2(final UpdateInfo info) {
        final Activity currentActivity = IdsLingdoCache.get().getCurrentActivity();
        if (null != currentActivity) {
            currentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                    builder.setCancelable(false);
                    builder.setTitle(mPlugin.getString("TIPS"));
                    builder.setMessage(mPlugin.getString("apk_update_download_tip") + "");
                    builder.setPositiveButton(mPlugin.getString("DOWNLOAD"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadStatistic();
                            Activity activity = IdsLingdoCache.get().getCurrentActivity();
                            if (activity != null) {
                                // The last argument false keeps the progress dialog hidden; a
                                // failure is reported as ERROR instead of a toast, and success
                                // leads to the install prompt only when info.is_install is set.
                                new DownloadThread(activity, info.url, info.is_force ? false : true, false) {

                                    @Override
                                    protected void onFail(String toastMsg) {
                                        LogUtil.e(TAG, "appUpdateV2 activity == null");
                                        if (mCallback != null) {
                                            mPlugin.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String fileSavePath) {
                                        if (info.is_install) {
                                            showInstallDialogV2(info, getFile().getPath());
                                        }
                                    }

                                }.start();
                            }
                        }
                    });
                    builder.setNegativeButton(mPlugin.getString("cancel"), null);
                    try {
                        builder.show();
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            });
        }
    }

    final void downloadStatistic() {
        // empty
    }

    /**
     * Decides how a download starts. An unreachable server reports ERROR only when a callback is
     * set; without one it falls through to the network checks below. Off wifi the user is always
     * asked first. On wifi the download starts at once when the server forces it or a partial
     * ".tmp" file is already present, otherwise the dialog asks.
     */
    final void download(boolean cacheFileExist, String url, UpdateInfo info) {
        if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext()) && mCallback != null) {
            mPlugin.post(new Runnable() {

                @Override
                public void run() {
                    mCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                }
            });
        } else {
            if (!"wifi".equals(ContextUtil.getNetworkType(mPlugin.getApplicationContext()))) {
                showDownloadDialog(info);
            } else {
                if (info.is_force_download || cacheFileExist) {
                    Activity activity = IdsLingdoCache.get().getCurrentActivity();
                    if (activity != null) {
                        // The fourth argument true shows the progress dialog; success installs the
                        // file, and failure uses the thread's default onFail, which does nothing.
                        new DownloadThread(activity, url, info.is_force ? false : true, true) {

                            @Override
                            public void onSuccess(String fileSavePath) {
                                ContextUtil.installPackage(mPlugin.getApplicationContext(), getFile());
                            }

                        }.start();
                    }
                } else {
                    showDownloadDialog(info);
                }
            }
        }
    }

    /**
     * V2 counterpart of download: off wifi it asks via the V2 dialog, and on wifi it starts a
     * background download directly, without the forced or partial-file conditions used by
     * download.
     */
    final void downloadV2(final String url, final UpdateInfo info) {
        if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext()) && mCallback != null) {
            mPlugin.post(new Runnable() {

                @Override
                public void run() {
                    mCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                }
            });
        } else {
            if (!"wifi".equals(ContextUtil.getNetworkType(mPlugin.getApplicationContext()))) {
                showDownloadDialogV2(info);
            } else {
                final Activity activity = IdsLingdoCache.get().getCurrentActivity();
                // With no current activity, no thread can be started because DownloadThread needs
                // an Activity for its progress dialog, so ERROR is reported instead.
                if (activity == null) {
                    LogUtil.e(TAG, "appUpdateV2 activity == null");
                    if (mCallback != null) {
                        mPlugin.post(new Runnable() {

                            @Override
                            public void run() {
                                mCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                            }
                        });
                    }
                } else {
                    new DownloadThread(activity, url, info.is_force ? false : true, false) {

                        @Override
                        protected void onFail(String toastMsg) {
                            LogUtil.e(TAG, "appUpdateV2 activity == null");
                            if (mCallback != null) {
                                mPlugin.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(String fileSavePath) {
                            // super.onSuccess is the empty base method; the install prompt appears
                            // only when the update info requests installation.
                            super.onSuccess(fileSavePath);
                            if (info.is_install) {
                                showInstallDialogV2(info, getFile().getPath());
                            }
                        }

                    }.start();
                }

            }
        }
    }

    /**
     * Shared directory for finished downloads and ".tmp" partial files; DownloadThread.run creates
     * it when missing.
     */
    private static final String UPDATE_PATH = IdsLingdoConfig.SDCARD_ROOT_DIR + "update/";

    /**
     * Entry for the standard path. For an http or https URL it derives the same file name that
     * DownloadThread.downFile uses, so the existence checks here match the files that method
     * writes.
     */
    private void appUpdate(final UpdateInfo info) {
        final String url = info.url;
        if (checkUrl(url)) {
            String fName = URLEncoder.encode(url.substring(url.lastIndexOf("/") + 1));
            if (fName.length() > 255) {
                fName = fName.substring(0, 240);
            }
            final String fileSavePath = UPDATE_PATH + fName;
            final String cachedFileName = fileSavePath + ".tmp";
            final boolean isDownloaded = new File(fileSavePath).exists();
            final boolean cacheFileExist = new File(cachedFileName).exists();
            // A complete file exists, so its size is compared with the server's content length on
            // a pool thread, because the network request cannot run on the calling thread.
            if (isDownloaded) {
                RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
                        boolean isDownloadedTmp = isDownloaded;
                        try {
                            // Opening the connection only to read getContentLength; if the server
                            // reports -1 for an unknown length, it never equals the file length,
                            // so the file is deleted and downloaded again.
                            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                            long lenghtOfDownFile = conn.getContentLength();
                            conn.disconnect();
                            File file = new File(fileSavePath);
                            if (lenghtOfDownFile != file.length()) {
                                LogUtil.d(TAG, "下载文件与本地文件大小不相同，删除本地文件，重新下载");
                                new File(fileSavePath).delete();
                                // isDownloadedTmp starts as true in this branch, so the flip
                                // always makes it false and leads to a fresh download.
                                isDownloadedTmp = !isDownloadedTmp;
                            } else {
                                LogUtil.d(TAG, "下载文件与本地文件大小相同，安装apk");
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // When the URL or connection throws, the flag stays true and the existing
                        // file is offered for installation without a size check.
                        if (isDownloadedTmp) {
                            showInstallDialog(info, fileSavePath);
                        } else {
                            download(cacheFileExist, url, info);
                        }
                    }
                });
            } else {
                download(cacheFileExist, url, info);
            }
        }
    }

    /**
     * Accepts only http and https URLs as judged by URLUtil; anything else, including null, is
     * reported to the callback as ERROR with the message "invalid url" and stops the update.
     */
    private boolean checkUrl(String url) {
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            return true;
        } else {
            LogUtil.d(TAG, "Download url is invalid...");
            if (mCallback != null) {
                mPlugin.post(new Runnable() {

                    @Override
                    public void run() {
                        mCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "invalid url"));
                    }
                });
            }
            return false;
        }
    }

    public CheckCallbackImpl(SkynetPlugin plugin) {
        mPlugin = plugin;
    }

    /**
     * Offers to install an already present file. The negative button reads EXIT for forced updates
     * and cancel otherwise, but both report CANCEL to the callback.
     */
    final void showInstallDialog(final UpdateInfo info, final String fileSavePath) {
        final Activity activity = IdsLingdoCache.get().getCurrentActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);
                    builder.setTitle(mPlugin.getString("TIPS"));
                    builder.setMessage(mPlugin.getString("install_tips"));
                    builder.setPositiveButton(mPlugin.getString("action_install"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Activity activity = IdsLingdoCache.get().getCurrentActivity();
                            if (activity != null) {
                                // The install target is the path captured when the dialog was
                                // built, not the file held by any DownloadThread.
                                ContextUtil.installPackage(mPlugin.getApplicationContext(), new File(fileSavePath));
                            }
                        }
                    });
                    builder.setNegativeButton(info.is_force ? mPlugin.getString("EXIT") : mPlugin.getString("cancel"),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mCallback != null) {
                                        mPlugin.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                mCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
                                            }
                                        });
                                    }
                                }
                            });
                    try {
                        builder.show();
                    } catch (Exception e) {
                        if (IdsLingdoConfig.DEBUG_VERSION) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Install prompt for the V2 path, with a single install button and no negative button; since
     * the dialog is also not cancelable, it stays until the user installs or leaves the activity.
     */
    final void showInstallDialogV2(final UpdateInfo info, final String fileSavePath) {
        final Activity activity = IdsLingdoCache.get().getCurrentActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);
                    builder.setTitle(mPlugin.getString("TIPS"));
                    builder.setMessage(mPlugin.getString("install_tips_v2"));
                    builder.setPositiveButton(mPlugin.getString("action_install"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Activity activity = IdsLingdoCache.get().getCurrentActivity();
                            if (activity != null) {
                                ContextUtil.installPackage(mPlugin.getApplicationContext(), new File(fileSavePath));
                            }
                        }
                    });
                    try {
                        builder.show();
                    } catch (Exception e) {
                        if (IdsLingdoConfig.DEBUG_VERSION) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Reports a failed update check as ERROR from a new thread, which in turn posts the result
     * through the plugin.
     */
    @Override
    public void onCheckFail(final ServerError e) {
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                if (mCallback != null) {
                    mPlugin.post(new Runnable() {

                        @Override
                        public void run() {
                            if (e != null) {
                                // The result arguments carry the error code first and the
                                // description second; a null error gives an ERROR result with no
                                // arguments.
                                List<Object> args = new ArrayList<Object>();
                                args.add(e.getErrorCode());
                                args.add(e.getDescription());
                                mCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, args));
                            } else {
                                mCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                            }
                        }
                    });
                }
            }
        });
        th.start();
    }

    /**
     * Nothing is done for an up-to-date app except a debug log; any other result starts the
     * standard update path, whether or not it is forced.
     */
    @Override
    public void onGot(final UpdateInfo info) {
        if (info.is_latest) {
            if (IdsLingdoConfig.DEBUG_VERSION) {
                Log.i("Skynet", "check update result, the app is latest.");
            }
        } else {
            if (IdsLingdoConfig.DEBUG_VERSION) {
                Log.i("Skynet", "check update result, update forced = " + info.is_force);
            }
            appUpdate(info);
        }
    }

    @Override
    public void setUpdateListener(PluginResultHandler callback) {
        mCallback = callback;
    }

    /**
     * Public entry for the V2 path. It uses the same file naming and size check as appUpdate but
     * ignores ".tmp" partial files when deciding, since downloadV2 does not take that flag.
     */
    public void appUpdateV2(final UpdateInfo info) {
        final String url = info.url;
        if (checkUrl(url)) {
            String fName = URLEncoder.encode(url.substring(url.lastIndexOf("/") + 1));
            if (fName.length() > 255) {
                fName = fName.substring(0, 240);
            }
            final String fileSavePath = UPDATE_PATH + fName;
            final boolean isDownloaded = new File(fileSavePath).exists();
            if (isDownloaded) {
                RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
                        boolean isDownloadedTmp = isDownloaded;
                        try {
                            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                            long lenghtOfDownFile = conn.getContentLength();
                            File file = new File(fileSavePath);
                            // As in appUpdate, a size mismatch deletes the local file and
                            // downloads again, while an exception keeps the existing file and
                            // offers it for installation.
                            if (lenghtOfDownFile != file.length()) {
                                LogUtil.d(TAG, "下载文件与本地文件大小不相同，删除本地文件，重新下载");
                                new File(fileSavePath).delete();
                                isDownloadedTmp = !isDownloadedTmp;
                            } else {
                                LogUtil.d(TAG, "下载文件与本地文件大小相同，安装apk");
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (isDownloadedTmp) {
                            showInstallDialogV2(info, fileSavePath);
                        } else {
                            downloadV2(url, info);
                        }
                    }
                });
            } else {
                downloadV2(url, info);
            }
        }
    }

    /**
     * Downloads one URL into UPDATE_PATH on its own thread, resuming a ".tmp" file when one
     * exists. Progress, success, failure and cancellation go as messages to a main-looper handler,
     * which updates the progress dialog and calls the overridable onSuccess, onFail(String) and
     * onCancel hooks on the main thread.
     */
    class DownloadThread extends Thread {
        private boolean mIsCancelable = true;
        private static final String TAG = "DownloadThread";
        /**
         * Built on the main looper, so every case below runs on the UI thread no matter which
         * thread sent the message; messages on one handler are handled in the order they were
         * sent.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // This checks the thread running the handler, the main thread, and not the
                // download thread, so cancelDownload does not stop message delivery.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                switch (msg.what) {
                // Sent from the constructor, before run can send message 0, so the progress dialog
                // already exists when the start message tries to show it.
                case 3:
                    initProgress();
                    break;
                case 0:
                    if (IdsLingdoConfig.DEBUG_VERSION) {
                        Log.i(TAG, "download start...");
                    }
                    // The dialog is shown only for foreground downloads; at this moment mFileSize
                    // is usually still its default 0, because the start message is sent before the
                    // content length is read.
                    if (-1 != mFileSize && mForground) {
                        try {
                            mProgressDialog.show();
                        } catch (Exception e) {
                            if (IdsLingdoConfig.DEBUG_VERSION) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case -1:
                    if (IdsLingdoConfig.DEBUG_VERSION) {
                        Log.i(TAG, "download canceled");
                    }
                    try {
                        if (mForground) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        if (IdsLingdoConfig.DEBUG_VERSION) {
                            e.printStackTrace();
                        }
                    }
                    onCancel();
                    break;
                case 1:
                    if (-1 != mFileSize) {
                        // Percentage of the expected size; for example, 327680 bytes received of
                        // 1310720 gives 25.
                        int progress = (int) (mDownLoadedSize * 100 / mFileSize);
                        mProgressDialog.setProgress(progress);
                        if (IdsLingdoConfig.DEBUG_VERSION) {
                            Log.i(TAG, "download progress..." + progress);
                        }
                    }
                    break;
                case 2:
                    if (IdsLingdoConfig.DEBUG_VERSION) {
                        Log.i(TAG, "download success");
                    }
                    // onSuccess runs before the progress dialog is dismissed, so an install
                    // started there begins while the dialog is still up.
                    onSuccess(mFile.getAbsolutePath());
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                        if (IdsLingdoConfig.DEBUG_VERSION) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case -2:
                    if (IdsLingdoConfig.DEBUG_VERSION) {
                        Log.d(TAG, "download failed");
                    }
                    try {
                        if (mForground) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        if (IdsLingdoConfig.DEBUG_VERSION) {
                            e.printStackTrace();
                        }
                    }
                    // msg.obj holds the toast text chosen by onFail(int), or null for an unknown
                    // code.
                    onFail((String) msg.obj);
                    break;
                default:
                    break;
                }
            };
        };
        /**
         * Failure codes mapped to localized messages by onFail(int); they are separate from the
         * message codes used by the handler.
         */
        static final int NO_SDCARD = 4;
        static final int NET_ERROR = 2;
        static final int FILE_CAN_NOT_CREATE = 1;
        static final int NOT_ENOUGH_SPACE = 3;
        private Activity mActivity;
        private String mSavePath;
        private String mDownLoadUrl;
        private boolean mCanceled = false;
        File mFile;
        /**
         * Expected total bytes, set to the resumed length plus the response's content length once
         * the connection is made.
         */
        long mFileSize;
        long mDownLoadedSize;
        ProgressDialog mProgressDialog;
        boolean mForground;

        /**
         * Creating the thread only queues the progress-dialog setup on the main thread; the
         * download starts when start is called.
         */
        public DownloadThread(Activity activity, String url, boolean isCancelable, boolean forground) {
            mActivity = activity;
            mDownLoadUrl = url;
            mForground = forground;
            this.mIsCancelable = isCancelable;
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(3);
        }

        final void initProgress() {
            ProgressDialog p = new ProgressDialog(mActivity);
            p.setTitle(mPlugin.getString("game_updating"));
            p.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The cancel button is added only when custom update is off and the download is
            // allowed to be cancelled, for example not for a forced update.
            if (!isUseCustomUpdate() && mIsCancelable) {
                p.setButton(mPlugin.getString("cancel"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadThread.this.cancelDownload();
                    }

                });
            }
            p.setCancelable(false);
            mProgressDialog = p;
        }

        /**
         * Maps a failure code to a toast text and hands it to the main thread as message -2;
         * removing pending -2 messages first leaves at most one failure queued.
         */
        private void onFail(int errorCode) {
            String toastMsg = null;
            switch (errorCode) {
            case FILE_CAN_NOT_CREATE:
                toastMsg = mPlugin.getString("CREATE_FILE_FAIL");
                break;
            case NET_ERROR:
                toastMsg = mPlugin.getString("NETWORK_ERROR");
                break;
            case NOT_ENOUGH_SPACE:
                toastMsg = mPlugin.getString("SDCARD_NOT_ENOUGH_SPACE");
                break;
            case NO_SDCARD:
                toastMsg = mPlugin.getString("sdcard_not_available");
                break;
            default:
                break;
            }
            Message msg = Message.obtain();
            msg.obj = toastMsg;
            msg.what = -2;
            mHandler.removeMessages(-2);
            mHandler.sendMessage(msg);
        }

        /**
         * Hooks meant to be overridden; each runs on the main thread from the handler, and the
         * base versions do nothing.
         */
        public void onSuccess(String fileSavePath) {
        }

        public void onCancel() {
        }

        protected void onFail(String toastMsg) {
        }

        /**
         * Returns the final file after a success, the ".tmp" file during a download, or null
         * before downFile has run.
         */
        protected File getFile() {
            return mFile;
        }

        /**
         * Sets the flag the read loop checks and queues message -1, which dismisses the dialog and
         * calls onCancel; the partial ".tmp" file stays, so a later download resumes it.
         */
        public void cancelDownload() {
            mCanceled = true;
            mHandler.removeMessages(-1);
            mHandler.sendEmptyMessage(-1);
        }

        @Override
        public void run() {
            // Fails with NO_SDCARD when external storage is not writable, and with
            // FILE_CAN_NOT_CREATE when UPDATE_PATH cannot be created; any exception from downFile
            // is reported as NET_ERROR.
            if (ContextUtil.isSdcardWritable(mActivity)) {
                mSavePath = UPDATE_PATH;
                File file = new File(mSavePath);
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        onFail(FILE_CAN_NOT_CREATE);
                        return;
                    }
                }
                try {
                    downFile(mDownLoadUrl, mSavePath);
                } catch (Exception e) {
                    onFail(NET_ERROR);
                    if (IdsLingdoConfig.DEBUG_VERSION) {
                        e.printStackTrace();
                    }
                }
            } else {
                onFail(NO_SDCARD);
            }
        }

        /**
         * Writes the download to a ".tmp" file and renames it once the byte count matches the
         * expected size.
         */
        private void downFile(final String url, final String savePath) throws IOException {
            String fName = URLEncoder.encode(url.substring(url.lastIndexOf("/") + 1));
            if (fName.length() > 255) {
                fName = fName.substring(0, 240);
            }
            File fileName = new File(savePath, fName);
            mFile = fileName;
            // A non-empty final file counts as done and reports success without any network
            // access, so a truncated file is never re-checked here.
            if (fileName.exists() && fileName.length() > 0) {
                mHandler.removeMessages(2);
                mHandler.sendEmptyMessage(2);
                return;
            }
            final int freq_updata = 131072;
            boolean continueRead = false;
            int startLen = 0;
            // An existing ".tmp" file's length becomes the resume offset; otherwise an empty file
            // is created so that a partial download can later be found and resumed.
            mFile = new File(savePath, fName + ".tmp");
            if (mFile.exists()) {
                startLen = (int) mFile.length();
                continueRead = true;
                if (IdsLingdoConfig.DEBUG_VERSION) {
                    Log.d(TAG, "fileName:" + fName + " exist startLen:" + startLen);
                }
            } else {
                mFile.createNewFile();
            }
            mHandler.sendEmptyMessage(0);
            int total = 0;
            URL neturl = new URL(url);
            URLConnection conn = null;
            // Uses the system HTTP proxy only when both a host and a port are configured;
            // otherwise it connects directly.
            String host = Proxy.getHost(mPlugin.getApplicationContext());
            int port = Proxy.getPort(mPlugin.getApplicationContext());
            if (host != null && port != -1) {
                conn = neturl.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host,
                                             port)));
            } else {
                conn = neturl.openConnection();
            }
            conn.setConnectTimeout(10 * 1000);
            // resume a partially downloaded file
            if (startLen != -1 && startLen != 0) {
                // Asks the server for the bytes after the part already saved; for example, with
                // 1048576 bytes on disk it sends "bytes=1048576-".
                conn.addRequestProperty("Range", "bytes=" + startLen + "-");
            }
            long fileSize = conn.getContentLength();
            // When the server does not answer with 206 Partial Content it is sending the whole
            // file, so writing restarts at offset 0 and replaces the ".tmp" contents instead of
            // appending.
            if (startLen > 0 && conn instanceof HttpURLConnection
                    && ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                startLen = 0;
                continueRead = false;
            }
            // A missing (-1) or zero content length is treated as a network failure, and the
            // thread marks itself as cancelled.
            if (fileSize != -1 && fileSize != 0) {
                // Example: resuming at 1048576 with 4194304 bytes still to send gives an expected
                // total of 5242880.
                mFileSize = startLen + conn.getContentLength();
                InputStream is = conn.getInputStream();
                if (is != null) {
                    FileOutputStream fos = null;
                    try {
                        // Appends only when resuming, otherwise truncates the ".tmp" file.
                        fos = new FileOutputStream(mFile, continueRead);
                        byte[] buf = new byte[4096];
                        int ch = -1;
                        if (continueRead) {
                            mDownLoadedSize = startLen;
                        }
                        do {
                            ch = is.read(buf);
                            if (ch == -1) {
                                break;
                            }
                            fos.write(buf, 0, ch);
                            mDownLoadedSize += ch;
                            total += ch;
                            // Progress is reported about every 131072 bytes, which is 32 full
                            // 4096-byte reads, and cancellation is checked at the same points as
                            // well as at the end of each pass through the loop.
                            if (total >= freq_updata) {
                                if (mCanceled) {
                                    break;
                                }
                                mHandler.removeMessages(1);
                                mHandler.sendEmptyMessage(1);
                                total = 0;
                            }
                        } while (!mCanceled);
                        // Success needs an exact byte match; a short read that was not cancelled
                        // reports NET_ERROR, and a cancelled download reports nothing here,
                        // because the cancel message already did.
                        if (mFileSize == mDownLoadedSize) {
                            String name = mFile.getAbsolutePath();
                            if (name.contains(".tmp")) {
                                mFile.renameTo(new File(name.replace(".tmp", "")));
                                mFile = new File(name.replace(".tmp", ""));
                            }
                            mHandler.removeMessages(2);
                            mHandler.sendEmptyMessage(2);
                        } else if (!mCanceled) {
                            onFail(NET_ERROR);
                        }
                    } finally {
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    onFail(NET_ERROR);
                }
            } else {
                mCanceled = true;
                onFail(NET_ERROR);
            }
        }
    }

    /**
     * Returns true only when the named class can be found through this class's loader; the class
     * is loaded without being initialized, and any Throwable, not just ClassNotFoundException,
     * counts as absent.
     */
    private boolean dlogIsEnable() {
        boolean v = false;
        try {
            Class.forName("com.calbedex.v2.CalbeDexV2API", false, CheckCallbackImpl.class.getClassLoader());
            v = true;
        } catch (Throwable t) {
            LogUtil.e(TAG, "dlog jar is no found!");
        }
        return v;
    }
}
