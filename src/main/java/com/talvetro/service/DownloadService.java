/*
 * Downloads a game package into the cache from the URL saved in JxbBean preferences. It runs any
 * chapter downloads still pending, unzips "main.zip" into a per-book asset folder and reports
 * progress through DownloadBinder. Each onStartCommand runs startDownload. A completed "main.zip"
 * runs unzip, and its finish listener deletes the archive. That listener also shows a notification
 * and posts a LoadState event. Preference flags shared with other code ("downloadStarted",
 * "downloadComplete", "unzipSuccess", "taskname") carry state between these steps.
 */
package com.talvetro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.talvetro.activity.ChapterSelectActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.path.FolderNames;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.baselibrary.event.LoadState;
import com.talvetro.bean.JxbBean;
import com.talvetro.utils.ActivityUtils;
import com.talvetro.utils.DownloadChapterUtils;
import com.talvetro.utils.FileUtil;
import com.talvetro.utils.ZipUtil;
import com.talvetro.utils.cos.ApkDownloader;
import com.talvetro.utils.cos.ChapterDownloadTask;
import com.talvetro.utils.cos.DownloadCallbacks;
import com.talvetro.utils.cos.UnzipTask;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {

    /**
     * The same id is used to create the channel and to build the notification, so the two must
     * match.
     */
    private static final String CHANNEL_ID = "download";

    /**
     * Replaced on each startDownload after the old client is cancelled; DownloadBinder checks it
     * for null because it stays unset until a download starts.
     */
    private ApkDownloader downloadClient;
    /**
     * Created only when a completed download still leaves an incomplete chapter; shut down in
     * onDestroy.
     */
    private ExecutorService executor;
    /**
     * Volatile because the unzip listener writes it while binder clients read it. It is set to 0
     * at unzip start and 100 at finish, and holds the listener's reported value in between.
     */
    private volatile int unzipProgress = 0;

    @Override
    public IBinder onBind(Intent intent) {
        //返回自定义的DownloadBinder实例
        Logger.debug("onBind");
        // Each bind gets a new binder, and all binders read the same service fields.
        return new DownloadBinder();
    }

    @Override
    public void onCreate() {
        //服务创建时调用
        Logger.debug("onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //服务创建后， 每次调用startService都回触发  返回值可以设置整形常量
        Logger.debug("onStartCommand");
        // Each start cancels any previous downloader and replaces the field with a new one.
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        //在上一个服务断开后与之重新绑定
        Logger.debug("onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        //服务销毁时调用
        Logger.debug("onDestroy");
        // The download is cancelled first; shutdown lets an already started chapter task finish
        // but accepts no new work.
        if (downloadClient != null) {
            downloadClient.cancel();
        }
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        //服务断开时调用
        Logger.debug("onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * 解压完成且章节选择页不在前台时弹出
     */
    private void showCompleteNotification() {
        NotificationManager manager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification shows only on a channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID);
        Intent nfIntent = new Intent(this, ChapterSelectActivity.class);
        nfIntent.putExtra("gameType", "fungus1");
        // ChapterSelectActivity receives the fixed game type "fungus1" plus the book id and name
        // read again from the saved JxbBean.
        nfIntent.putExtra("gameId", PreferenceHelper.getInstance().getObject(JxbBean.class).getBookId());
        nfIntent.putExtra("gameName", PreferenceHelper.getInstance().getObject(JxbBean.class).getBookName());
        // 设置PendingIntent
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon));
        builder.setAutoCancel(true);
        // 设置上下文内容
        builder.setContentTitle("下载")
                .setContentText("下载完毕");
        // The fixed id 0 makes each new completion notice replace the previous one instead of
        // stacking.
        manager.notify(0, builder.build());// 执行通知
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        Logger.debug("startDownload");
        // Files are saved to cacheDir/avg_game, the same folder that unzip() reads from.
        File file = new File(getCacheDir(), "avg_game");
        FileUtil.ensureDir(file);
        JxbBean jxbBean = PreferenceHelper.getInstance().getObject(JxbBean.class);
        Logger.debug("jxbBean" + jxbBean);
        // Without a saved JxbBean nothing starts, and an empty file path also skips the download
        // without touching the current client.
        if (jxbBean == null) {
            Logger.debug("无下载信息");
            return;
        }
        Logger.debug("getFilePath" + TextUtils
                .isEmpty(PreferenceHelper.getInstance().getObject(JxbBean.class).getFilePath()));
        if (!TextUtils.isEmpty(PreferenceHelper.getInstance().getObject(JxbBean.class).getFilePath())) {
            Logger.debug("mDownLoadClient" + downloadClient);
            // The old client is cancelled so its download does not keep running once the field no
            // longer refers to it.
            if (downloadClient != null) {
                downloadClient.cancel();
            }
            downloadClient = new ApkDownloader.Builder()
                    .setUrl(PreferenceHelper.getInstance().getObject(JxbBean.class).getFilePath()).setFile(file)
                    .build();
            Logger.debug("mDownLoadClient" + downloadClient);
            downloadClient.setCompletionListener(new DownloadCallbacks.DownloadListener() {
                @Override
                public void onComplete(String name) {
                    Logger.debug("onComplete name = " + name);
                    // Each finished file clears the started flag and is marked complete, so
                    // getFirstIncomplete then finds only chapters still outstanding.
                    PreferenceHelper.getInstance().putBoolean("downloadStarted", false);
                    DownloadChapterUtils.markChapterComplete(name);
                    if (DownloadChapterUtils.getFirstIncomplete() != null) {
                        Logger.debug("ChapterDownloadUtil.getUncompletTaskInfo() != null");
                        // Core size 0, max 1 and a SynchronousQueue with AbortPolicy let the pool
                        // run one task and reject a second submit while busy; each call here
                        // builds a new pool for one task.
                        executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                                new SynchronousQueue<Runnable>(),
                                new ThreadPoolExecutor.AbortPolicy());
                        ChapterDownloadTask chapterTask = new ChapterDownloadTask();
                        executor.execute(chapterTask);
                    }
                    // Only a file named exactly "main.zip" is unzipped; chapter files finish
                    // without unpacking.
                    if (TextUtils.equals(name, "main.zip")) {
                        unzip();
                    }
                }

                @Override
                public void onProgress(int progress) {
                }
            });
            downloadClient.setProgressListener(new DownloadCallbacks.DownloadStateListener() {
                @Override
                public void onStart() {
                    // Resets "downloadComplete" and raises "downloadStarted", which onComplete
                    // lowers again.
                    PreferenceHelper.getInstance().putBoolean("downloadComplete", false);
                    PreferenceHelper.getInstance().putBoolean("downloadStarted", true);
                }

                @Override
                public void onFinish() {
                }
            });
            downloadClient.start();
        }
    }

    /**
     * 解压
     */
    private void unzip() {
        Logger.debug("unzip");
        // The archive path joins cacheDir/avg_game with the "taskname" preference, not with the
        // completed file's name.
        String inputPath =
                getCacheDir() + File.separator + "avg_game" + File.separator + PreferenceHelper
                        .getInstance().getString("taskname", "");
        Logger.debug("inputPath = " + inputPath);
        // Output goes to a per-book folder under ASSET_BUNDLE_DIR, wiped first so files from an
        // earlier unpack do not linger among the new ones.
        String outputPath = getCacheDir() + File.separator + FolderNames.ASSET_BUNDLE_DIR + File.separator
                + PreferenceHelper.getInstance().getObject(JxbBean.class).getBookId();
        Logger.debug("outputPath = " + outputPath);
        File file = new File(outputPath);
        if (file.exists()) {
            deleteRecursively(file);
        }
        UnzipTask task = new UnzipTask(inputPath, outputPath, new ZipUtil.ZipProgressListener() {
            @Override
            public void onStart() {
                Logger.debug("zipStart");
                unzipProgress = 0;
                PreferenceHelper.getInstance().putBoolean("unzipSuccess", false);
            }

            @Override
            public void onFinish() {
                Logger.debug("zipSuccess");
                // Rebuilds the same taskname path as the input so that the archive can be deleted
                // once it has been unpacked.
                String path =
                        getCacheDir() + File.separator + "avg_game" + File.separator
                                + PreferenceHelper.getInstance().getString("taskname", "");
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                unzipProgress = 100;
                PreferenceHelper.getInstance().putBoolean("unzipSuccess", true);
                // The notification appears only when ChapterSelectActivity is not on top, while
                // the LoadState event is posted in both cases.
                if (!ActivityUtils.isTopActivity(DownloadService.this,
                        "com.talvetro.activity.ChapterSelectActivity")) {
                    Logger.debug("!CommonUtil.isForeground");
                    showCompleteNotification();
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new LoadState());

            }

            @Override
            public void onProgress(int value) {
                unzipProgress = value;
            }

            // Only logs, so "unzipSuccess" stays false and unzipProgress keeps its last value.
            @Override
            public void onError() {
                Logger.debug("zipFail");
            }
        });
        task.start();
    }

    /**
     * Children are deleted first because File.delete removes a directory only when it is empty;
     * listFiles returns null for plain files, which ends the recursion.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public class DownloadBinder extends Binder {

        public boolean isDownloading() {
            // Reports false and 0 until the first startDownload creates a client.
            return downloadClient == null ? false : downloadClient.isRunning();
        }

        public float getDownloadProgress() {
            return downloadClient == null ? 0 : downloadClient.getProgress();
        }

        public int getUnzipProgress() {
            return unzipProgress;
        }

    }


}
