/*
 * Fetches the file at urlString into saveDir and resumes from where an earlier attempt stopped.
 * download() probes the URL on an RxJava io thread, derives the file name and passes the result to
 * a subscriber. For a 200 or 206 response, that subscriber reports onSuccess and calls
 * downloadFile. downloadFile stores the range in the shared DownloadState singleton and skips the
 * transfer when the target already has the server length. Otherwise it restores or creates the
 * progress file and blocks on a latch while one RangeDownloader copies the bytes. isComplete,
 * getProgress and cancel read the target file, DownloadState and the downloader that this path
 * sets.
 */
package com.talvetro.utils.cos;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.common.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads urlString into saveDir as one resumable range, keeping progress in a "<name>_tmp" file
 * beside the target. Each range download waits on a latch of its own.
 */
public class DownloadManager {
    private java.lang.String urlString = null;
    private String fileName = null;
    private String tempFileName = null;
    /**
     * Null until downloadFile runs, so isComplete returns false and getProgress returns 0 before a
     * probe is accepted.
     */
    private File targetFile;

    private DownloadListener progressListener;
    private DownloadStateListener listener;
    /**
     * Set to 1 in the constructor and never changed, matching the single RangeDownloader that
     * counts each latch down once.
     */
    private int latchCount = 0;
    private CountDownLatch latch = null;

    private URL url = null;
    private File saveDir;
    private Disposable disposable;
    private RangeDownloader downloader;

    public DownloadManager(File saveDir, String url) {
        this.saveDir = saveDir;
        this.urlString = url;
        this.latchCount = 1;
        latch = new CountDownLatch(this.latchCount);
    }

    public void setProgressListener(DownloadListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The listener is replaced only when a non-null one is passed, so one set through
     * setProgressListener survives the one-argument overload.
     */
    public void download(final DownloadStateListener stateListener, final DownloadListener progressListener) {
        if (progressListener != null) {
            this.progressListener = progressListener;
        }
        // The probe emits at most one DownloadTaskInfo and never completes. On any exception it
        // shows a network toast and calls onFailure on the io thread instead of emitting.
        disposable = Observable.create(new ObservableOnSubscribe<DownloadTaskInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadTaskInfo> e) throws Exception {
                try {
                    url = new URL(urlString);
                    // This request only reads the response code and content length before
                    // disconnecting; RangeDownloader fetches the data later.
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    int code = connection.getResponseCode();
                    int length = connection.getContentLength();
                    connection.disconnect();
                    int p = urlString.contains("?") ? urlString.lastIndexOf('?') : urlString.length();
                    String name = urlString.substring(urlString.lastIndexOf(File.separator) + 1, p);
                    DownloadTaskInfo info = new DownloadTaskInfo();
                    info.setLength(length);
                    info.setCode(code);
                    info.setName(name);
                    Logger.log("code = " + code);
                    Logger.log("length = " + length);
                    Logger.log("name = " + name);
                    PreferenceHelper.getInstance().putString("taskname", info.getName());
                    e.onNext(info);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastHelper.showShort(ResourceHelper.getInstance().getString2(AppInfo.getAppContext(),R.string.network_anomaly));
                    stateListener.onFailure();
                }
            }

        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DownloadTaskInfo>() {
                    @Override
                    public void accept(DownloadTaskInfo downloadTaskInfo) throws Exception {
                        // Only 200 and 206 continue; any other code, such as 404, calls onFailure
                        // and touches no file.
                        if (downloadTaskInfo == null || (downloadTaskInfo.getCode() != HttpURLConnection.HTTP_OK && downloadTaskInfo.getCode() != 206)) {
                            stateListener.onFailure();
                            return;
                        }
                        // onSuccess is reported before any bytes are fetched, and downloadFile
                        // then blocks this io thread until the transfer ends.
                        stateListener.onSuccess();
                        Logger.log(downloadTaskInfo.toString());
                        downloadFile(downloadTaskInfo);
                    }
                });
    }

    public void download(final DownloadStateListener stateListener) {
        download(stateListener, null);
    }

    private void downloadFile(DownloadTaskInfo info) throws Exception {
        targetFile = null;
        fileName = info.getName();
        tempFileName = fileName + "_tmp";
        Logger.log("filename = " + fileName);
        Logger.log("tmpfilename = " + tempFileName);


        // Seeds the whole file as the range: a length of 1000 gives startPos 0 and endPos 999. An
        // unknown length, which getContentLength reports as -1, gives endPos -2, so
        // RangeDownloader requests nothing.
        DownloadState.getInstance().setStartPos(0L);
        DownloadState.getInstance().setServerLength(info.getLength());
        DownloadState.getInstance().setEndPos(info.getLength() - 1);

        // 临时文件 记录文件指针
        File file = new File(saveDir, tempFileName);
        // 下载的文件
        targetFile = new File(saveDir, fileName);
        Logger.log("mFile getAbsolutePath= " + targetFile.getAbsolutePath());
        Logger.log("mFile getPath= " + targetFile.getPath());

        // A target that already has exactly the server length counts as done: only onFileName is
        // reported, and the progress file is left as it is.
        if (targetFile.exists() && targetFile.length() == info.getLength()) {// 如果文件存在
            if (progressListener != null) {
                progressListener.onFileName(info.getName());
            }
            Logger.log("file.exists() && file.length() == fileLength");

        } else {
            // 创建记录文件；
            prepareTempFile(file, info);

            ExecutorService executor = Executors.newCachedThreadPool();
            // A new latch is needed on each call, because a CountDownLatch cannot be reset once it
            // reaches zero.
            latch = new CountDownLatch(latchCount);
            downloader = new RangeDownloader(DownloadState.getInstance().getStartPos(), DownloadState.getInstance().getEndPos(), file, latch, urlString, targetFile);
            executor.execute(downloader);
            // Returns once the downloader counts down on any of its return paths: finished,
            // stopped, refused or out of range.
            latch.await();
            executor.shutdown();
            // The progress file is deleted only when the target reaches the server length. After a
            // stop or failure it stays, so the next call resumes from the position stored in it.
            if (targetFile.length() == info.getLength()) {
                if (file.exists()){
                    Logger.log("删除临时文件");
                    file.delete();
                }
                    if (progressListener != null) {
                        progressListener.onFileName(info.getName());
                    }
            }

        }

    }

    /**
     * 创建记录文件
     */
    private void prepareTempFile(File file, DownloadTaskInfo fileLength) {
        RandomAccessFile accessFile = null;
        try {
            // An existing progress file supplies the resume position, the long at offset 8; endPos
            // keeps the value downloadFile derived from the probe length.
            if (file.exists()) {
                Logger.log("继续下载");
                accessFile = new RandomAccessFile(file, "rw");
                accessFile.seek(8);
                DownloadState.getInstance().setStartPos(accessFile.readLong());
                Logger.log("mStartPos:" + DownloadState.getInstance().getStartPos());
            } else {
                Logger.log("文件不存在");
                // A new progress file gets startPos 0 at offset 8 and endPos at offset 8008.
                accessFile = new RandomAccessFile(file, "rw");
                DownloadState.getInstance().setStartPos(0L);
                DownloadState.getInstance().setEndPos(fileLength.getLength() - 1);
                Logger.log("mStartPos:" + DownloadState.getInstance().getStartPos());
                Logger.log("endPos:" + DownloadState.getInstance().getEndPos());
                accessFile.seek(8);
                accessFile.writeLong(DownloadState.getInstance().getStartPos());
                accessFile.seek(8 + 8000);
                accessFile.writeLong(DownloadState.getInstance().getEndPos());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (accessFile != null) {
                    accessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * DownloadState is shared by every instance, so this compares against the length set by the
     * latest downloadFile call of any DownloadManager.
     */
    public boolean isComplete() {
        return targetFile != null && targetFile.length() == DownloadState.getInstance().getServerLength();
    }

    public float getProgress() {
        float progress = 0f;
        if (targetFile != null) {
            Logger.log("mFile.length() = " + targetFile.length());
            Logger.log("mServerfileLength = " + DownloadState.getInstance().getServerLength());
            // This is a fraction, not a percentage: 512 of 1024 bytes gives 0.5. A server length
            // of 0 makes the float division give NaN or Infinity instead of throwing.
            progress = (float) targetFile.length() / (float) DownloadState.getInstance().getServerLength();
        }
        return progress;
    }

    /**
     * Only sets the stop flag. The copy loop ends before its next read and counts the latch down,
     * and the progress file keeps the position for a later download.
     */
    public void cancel(){
        if(null!=downloader){
            downloader.stop();
        }
    }

    public interface DownloadStateListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * onFileName is called only when the target file's length equals the probed length, whether
     * found on disk or reached after the transfer.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onFileName(String fileName);
    }

}
