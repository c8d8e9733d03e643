/*
 * Keeps the list of downloadable chapter packages as one JSON string in preferences and offers
 * helpers to read, search, flag and rewrite it. Every reader re-reads and re-parses that string,
 * so each call returns fresh bean objects, and any change must be written back through
 * saveChapters to persist. downloadFile fetches a new list over HTTP on an io thread, checks that
 * it parses, then replaces the stored string and reports through DownloadCallback.
 */
package com.talvetro.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.bean.DownloadChapterBean;
import com.talvetro.utils.download.FileResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DownloadChapterUtils {

    /**
     * Filename that marks the main package entry in the list; getMainChapter looks for it.
     */
    public static final String MAIN_ZIP_NAME = "main.zip";

    /**
     * 保存下载信息
     */
    public static void saveJsonInfo(String jsonStr) {
        Log.d("YP", "jsonStr = " + jsonStr);
        // All stored state lives under this single preference key; an empty string means no list,
        // which clearDownloadInfo relies on.
        PreferenceHelper.getInstance().putString("chapter_download_info", jsonStr);
    }

    /**
     * 清空下载信息
     */
    public static void clearDownloadInfo() {
        saveJsonInfo("");
    }

    /**
     * 拿到下载信息字符串
     */
    public static String loadJsonInfo() {
        return PreferenceHelper.getInstance().getString("chapter_download_info", "");
    }

    /**
     * 获取下载章节的集合<br>
     * 包括每一章的下载状态
     */
    public static ArrayList<DownloadChapterBean> getDownloadChapters() {
        String jsonStr = loadJsonInfo();
        Logger.log("jsonStr = " + jsonStr);
        Log.d("YP", "getDownloadChapters jsonStr = " + jsonStr);
        ArrayList<DownloadChapterBean> downloadChapterBeans = null;
        // An empty or missing string yields null rather than an empty list, so callers check for
        // both.
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DownloadChapterBean>>(){}.getType();
            // Gson parse errors are not caught here, so a malformed stored string throws to the
            // caller.
            downloadChapterBeans = gson.fromJson(jsonStr, type);
            Logger.log("downloadChapterBeans = " + downloadChapterBeans);
            Log.d("YP", "getDownloadChapters downloadChapterBeans = " + downloadChapterBeans);
        }
        return downloadChapterBeans;
    }

    /**
     * 拿到主包下载信息
     */
    public static DownloadChapterBean getMainChapter() {
        ArrayList<DownloadChapterBean> downloadChapterBeans = getDownloadChapters();
        if (downloadChapterBeans == null || downloadChapterBeans.size() == 0) {
            return null;
        }
        DownloadChapterBean downloadChapterBean = null;
        // Example: for entries [ch1.zip, main.zip, ch2.zip] this returns main.zip; for [ch1.zip,
        // ch2.zip] the loop ends holding ch2.zip, which is returned, so a non-null result does not
        // prove the main package is listed.
        for (DownloadChapterBean chapterBean : downloadChapterBeans) {
            downloadChapterBean = chapterBean;
            if (TextUtils.equals(downloadChapterBean.getFilename(), MAIN_ZIP_NAME)) {
                Log.d("YP", " getMainChapterInfo = " + downloadChapterBean.toString());
                return downloadChapterBean;
            }
        }
        // 没有找到时返回最后一个章节
        return downloadChapterBean;
    }

    /**
     * 设置该章节下载完成
     */
    public static void markChapterComplete(String name) {
        Logger.log("setComplete");
        ArrayList<DownloadChapterBean> downloadChapterBeans = getDownloadChapters();
        if (downloadChapterBeans == null || downloadChapterBeans.size() == 0) {
            return;
        }
        for (DownloadChapterBean downloadChapterBean : downloadChapterBeans) {
            // Only the first entry with the exact filename is flagged; the list is saved even when
            // nothing matched, rewriting identical content.
            if (TextUtils.equals(downloadChapterBean.getFilename(), name)) {
                downloadChapterBean.setComplete(true);
                Logger.log("name = " + name);
                Logger.log("downloadChapterBean = " + downloadChapterBean);
                Logger.log("downloadChapterBean.setComplete(true) ");
                break;
            }
        }
        saveChapters(downloadChapterBeans);
    }

    /**
     * 拿到对应的章节
     */
    public static DownloadChapterBean getChapter(String name) {
        ArrayList<DownloadChapterBean> downloadChapterBeans = getDownloadChapters();
        if (downloadChapterBeans == null || downloadChapterBeans.size() == 0) {
            return null;
        }
        DownloadChapterBean downloadChapterBean = null;
        for (DownloadChapterBean chapterBean : downloadChapterBeans) {
            downloadChapterBean = chapterBean;
            // As with getMainChapter, an unknown name returns the last entry rather than null, so
            // a caller has to compare its filename.
            if (TextUtils.equals(downloadChapterBean.getFilename(), name)) {
                return downloadChapterBean;
            }
        }
        // 没有找到时返回最后一个章节
        return downloadChapterBean;
    }

    /**
     * 保存所有下载章节，以json形式
     */
    public static void saveChapters(ArrayList<DownloadChapterBean> mDownloadChapterBeans) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(mDownloadChapterBeans);
        Logger.log("jsonStr = " + jsonStr);
        saveJsonInfo(jsonStr);
    }

    /**
     * 获取第一个未下载完成的章节
     */
    public static DownloadChapterBean getFirstIncomplete() {
        ArrayList<DownloadChapterBean> downloadChapterBeans = getDownloadChapters();
        if (downloadChapterBeans == null || downloadChapterBeans.size() == 0) {
            return null;
        }
        for (DownloadChapterBean downloadChapterBean : downloadChapterBeans) {
            // Entries are scanned in stored order, so this gives the earliest incomplete one; null
            // means either no list or every entry complete.
            if (!downloadChapterBean.isComplete()) {
                return downloadChapterBean;
            }
        }
        return null;
    }


    public static void resetAllComplete() {
        Logger.log("setUnCompleteAll");
        ArrayList<DownloadChapterBean> downloadChapterBeans = getDownloadChapters();
        if (downloadChapterBeans == null || downloadChapterBeans.size() == 0) {
            return;
        }
        for (DownloadChapterBean downloadChapterBean : downloadChapterBeans) {
            // Clears every flag without touching any files, so the next getFirstIncomplete returns
            // the first entry again.
            downloadChapterBean.setComplete(false);
        }
        saveChapters(downloadChapterBeans);
    }

    /**
     * 拿到json信息并保存
     */
    public static void downloadFile(final String url, final DownloadCallback downloadCallback) {
        // Fetches the chapter list JSON from url. On HTTP 200 with a body that parses as a chapter
        // list, it replaces the stored list with the response body exactly as received.
        Observable.create(new ObservableOnSubscribe<FileResponse>() {
            @Override
            public void subscribe(ObservableEmitter<FileResponse> e) throws Exception {
                try {
                    URL httpUrl = new URL(url);
                    HttpURLConnection conn;
                    //如果是http请求
                    if (url.startsWith("http://")) {
                        conn = (HttpURLConnection) httpUrl.openConnection();
                    } else if (url.startsWith("https://")) {
                        //如果是https请求，使用系统默认的证书校验
                        conn = (HttpsURLConnection) httpUrl.openConnection();

                    } else {
                        Logger.e("下载链接有误，url=" + url);
                        // This return ends subscribe without emitting, so the consumer never runs
                        // and onFailure here is the only outcome.
                        downloadCallback.onFailure();
                        return;
                    }

                    // getResponseCode performs the request; the status is passed on rather than
                    // checked here, and the consumer acts on it.
                    int statusCode = conn.getResponseCode();
                    int length = conn.getContentLength();

                    int pos = url.lastIndexOf(File.separator);
                    String name = url.substring(pos + 1, url.contains("?") ? url.lastIndexOf('?') : url.length());

                    StringBuilder sb = new StringBuilder();
                    BufferedReader in = null;
                    try {
                        InputStream is = conn.getInputStream();
                        in = new BufferedReader(new InputStreamReader(is));
                        String line;
                        // readLine strips line breaks, so the kept content is the body with its
                        // lines joined without separators.
                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                        }
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                        // The finally block closes the reader and disconnects even when reading
                        // throws, after which the catch below reports failure.
                        conn.disconnect();
                    }

                    final FileResponse fileResponse = new FileResponse();
                    fileResponse.setContentLength(length);
                    fileResponse.setResponseCode(statusCode);
                    fileResponse.setFileName(name);
                    fileResponse.setContent(sb.toString());

                    e.onNext(fileResponse);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    downloadCallback.onFailure();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<FileResponse>() {
                    // With no observeOn, this consumer and both callbacks run on an io thread, so
                    // a callback touching views must switch threads itself.
                    @Override
                    public void accept(FileResponse fileResponse) throws Exception {
                        if (fileResponse != null && fileResponse.getResponseCode() == 200) {
                            Logger.log(fileResponse.toString());
                            try {
                                // The parsed list is discarded; the parse only checks that the
                                // body reads as a chapter array before it overwrites the stored
                                // list.
                                new Gson().fromJson(fileResponse.getContent(),
                                        new TypeToken<ArrayList<DownloadChapterBean>>(){}.getType());
                            } catch (JsonParseException parseError) {
                                Logger.log("error");
                                downloadCallback.onFailure();
                                return;
                            }
                            // Saving happens before onSuccess, so the callback can already read
                            // the new list through getMainChapter.
                            saveJsonInfo(fileResponse.getContent());
                            downloadCallback.onSuccess();
                        } else {
                            Logger.log("error");
                            downloadCallback.onFailure();
                        }
                    }
                });
    }

    /**
     * 信任所有证书的TrustManager
     */
    public static class TrustAllManager implements TrustManager, X509TrustManager {
        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        public boolean isServerTrusted(X509Certificate[] certs) {
            return true;
        }

        public boolean isClientTrusted(X509Certificate[] certs) {
            return true;
        }
    }

    public static void clearAll() {
        clearDownloadInfo();
    }

    /**
     * Receives the outcome of downloadFile, called from the io thread.
     */
    public interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }
}
