package com.talvetro.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PackageUtils;
import com.talvetro.common.ToastHelper;
import com.talvetro.utils.cos.StoragePaths;

import java.io.File;

/**
 * The app's own update: when the server's version is newer than the running one, a dialog offers
 * it (a forced update cannot be put off); "update" downloads the APK and opens the installer.
 * Home checks at start (checkUpdate), the settings screen on request (checkVersion).
 */
public class UpdateManager {

    private final Context context;
    private final String newVersion;
    private final String currentVersion;
    private final boolean force;
    private final String url;
    private final String title;

    public UpdateManager(Context context, String newVersion, String currentVersion, boolean force, String url, String title) {
        this.context = context;
        this.newVersion = newVersion;
        this.currentVersion = currentVersion;
        this.force = force;
        this.url = url;
        this.title = title;
    }

    /** Shows the update dialog when a newer version is out; returns whether it did. */
    public boolean checkUpdate() {
        if (TextUtils.isEmpty(url) || PackageUtils.compareVersions(currentVersion, newVersion) >= 0) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + newVersion)
                .setMessage(title)
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> download());
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
        return true;
    }

    public boolean checkVersion() {
        return checkUpdate();
    }

    private void download() {
        ToastHelper.showShort("正在下载新版本");
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        StoragePaths download = new StoragePaths(dir, url);
        download.setDownloadListener(new StoragePaths.DownloadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(String fileName) {
                Logger.log("update downloaded: " + fileName);
                new Handler(Looper.getMainLooper()).post(() -> ContextUtil.installPackage(context, new File(dir, fileName)));
            }
        });
        download.start();
    }
}
