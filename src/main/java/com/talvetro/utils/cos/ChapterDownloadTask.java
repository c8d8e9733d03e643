/*
 * Downloads queued chapter files one after another on whatever thread runs it. Each pass takes the
 * first incomplete entry from DownloadChapterUtils, writes the response body under the cache
 * folder avg_game/assetBundle/<bookId>, and then marks the entry complete so the next pass reaches
 * a different one. The loop ends when no incomplete entry is left, when the entry is main.zip, on
 * a status other than 200 or 206, or on any exception. The loop moves forward only if
 * markChapterComplete makes getFirstIncomplete return another entry or null; otherwise it repeats
 * the same entry.
 */
package com.talvetro.utils.cos;

import android.text.TextUtils;

import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.bean.DownloadChapterBean;
import com.talvetro.bean.JxbBean;
import com.talvetro.utils.DownloadChapterUtils;
import com.talvetro.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ChapterDownloadTask implements Runnable {

    @Override
    public void run(){
        Logger.log("run");

        // getFirstIncomplete is called twice per pass, once for the test and once to fetch, and
        // the entry processed is the second result.
        while (DownloadChapterUtils.getFirstIncomplete() != null) {
            DownloadChapterBean bean = DownloadChapterUtils.getFirstIncomplete();
            Logger.log("bean = " + bean);
            // main.zip ends the whole task with return, not just this pass, and the entry is left
            // unmarked.
            if (TextUtils.equals(bean.getFilename(), "main.zip")) {
                return;
            }
            try {
                // The stored bookId picks the per-book folder, so two books never share downloaded
                // files.
                String bookId = PreferenceHelper.getInstance().getObject(JxbBean.class).getBookId();
                File baseDir = new File(AppInfo.getAppContext().getCacheDir() + "/avg_game/assetBundle/" + bookId);
                File file = new File(baseDir, bean.getPath());
                String basePath = baseDir.getCanonicalPath() + File.separator;
                // Canonical paths resolve ".." and links, so a path such as "../x" that lands
                // outside baseDir fails the prefix test. The trailing separator stops a sibling
                // folder like "<bookId>2" from matching. Such entries are marked complete so the
                // loop skips them instead of spinning on them.
                if (!file.getCanonicalPath().startsWith(basePath)) {
                    Logger.log("invalid path = " + bean.getPath());
                    DownloadChapterUtils.markChapterComplete(bean.getFilename());
                    continue;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(bean.getUrl()).openConnection();
                // Any other status stops the whole loop and leaves this entry incomplete.
                if (connection.getResponseCode() == 200 || connection.getResponseCode() == 206) {
                    Logger.log("length = " + connection.getContentLength());
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = connection.getInputStream();
                        FileUtil.createFile(file);
                        fos = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // The body is copied in 1024-byte chunks until read returns -1.
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        // The entry is marked only after the full body is written. An exception
                        // during the copy skips this line, and the outer catch ends the loop.
                        DownloadChapterUtils.markChapterComplete(bean.getFilename());
                        Logger.log("下载完成或停止下载");
                    } finally {
                        // The nested finally closes the input stream and disconnects even if
                        // closing the output stream throws.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                            connection.disconnect();
                        }
                    }
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public interface DownloadCallback {
        void onCode(int code);

        void onMessage(String message);
    }
}
