package com.talvetro.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvetro.activity.ChapterSelectActivity;
import com.talvetro.activity.UnityActivity;
import com.talvetro.baselibrary.event.LoadState;
import com.talvetro.baselibrary.path.FolderNames;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.bean.JxbBean;
import com.talvetro.model.GameChaptersModel;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ChapterLauncher {

    /**
     * 主包已下载完成则直接进入游戏，否则进入章节选择页
     */
    public static void startChapterPage(Context context,
                                        String gameId,
                                        String gameName,
                                        String gameType) {
        File cacheDir = context.getCacheDir();
        File mainDir = new File(cacheDir, FolderNames.ASSET_BUNDLE_DIR);
        boolean mainDirExist = mainDir.exists();

        // getMainChapter re-parses the stored JSON on each call, so twice here. Without a main.zip
        // entry, the last chapter's flag decides. The cache directory must also exist, so a
        // cleared cache sends the user to chapter selection, as does a kept book other than this game.
        JxbBean kept = PreferenceHelper.getInstance().getObject(JxbBean.class);
        if (DownloadChapterUtils.getMainChapter() != null
                && DownloadChapterUtils.getMainChapter().isComplete() && mainDirExist
                && kept != null && TextUtils.equals(kept.getBookId(), gameId)) {
            //保存了Jxbjs
            String jxbJsStr = PreferenceHelper.getInstance().getJsonByClass(JxbBean.class);
            Intent it = new Intent();
            it.putExtra("method_name", "StartJXB");
            // The saved JxbBean JSON string travels in the "path" extra.
            it.putExtra("path", jxbJsStr);
            Logger.log("jxbJsStr = " + jxbJsStr);
            //直接进入游戏
            it.setClass(context, UnityActivity.class);
            context.startActivity(it);
        } else {
            //先下载
            Intent it = new Intent();
            it.setClass(context, ChapterSelectActivity.class);
            it.putExtra("gameId", gameId);
            it.putExtra("gameName", gameName);
            it.putExtra("gameType", gameType);
            context.startActivity(it);
        }
    }

    /**
     * Keeps the book a chapter is played from (JxbBean: book, chapter and the url of its main
     * package), which the download, the purchases and Unity's StartJXB read. The book's package
     * list comes from the chapter's downloadUrl unless this book's list is kept already (another
     * book's list is dropped); once it is kept, LoadState tells the chapter screen, which then
     * downloads the main package.
     */
    public static void saveBook(GameChaptersModel chapter, String bookName) {
        JxbBean kept = PreferenceHelper.getInstance().getObject(JxbBean.class);
        final JxbBean book = new JxbBean();
        book.setBookId(chapter.gameId);
        book.setBookName(bookName);
        book.setChapterId(chapter.id);
        if (kept != null && TextUtils.equals(kept.getBookId(), chapter.gameId) && DownloadChapterUtils.getMainChapter() != null) {
            book.setFilePath(kept.getFilePath());
            PreferenceHelper.getInstance().putObject(book);
            return;
        }
        PreferenceHelper.getInstance().putObject(book);
        DownloadChapterUtils.clearDownloadInfo();
        DownloadChapterUtils.downloadFile(chapter.downloadUrl, new DownloadChapterUtils.DownloadCallback() {
            @Override
            public void onSuccess() {
                if (DownloadChapterUtils.getMainChapter() == null) {
                    Logger.log("no package list for book " + book.getBookId());
                    return;
                }
                book.setFilePath(DownloadChapterUtils.getMainChapter().getUrl());
                PreferenceHelper.getInstance().putObject(book);
                EventBus.getDefault().post(new LoadState());
            }

            @Override
            public void onFailure() {
                Logger.log("no package list for book " + book.getBookId());
            }
        });
    }
}
