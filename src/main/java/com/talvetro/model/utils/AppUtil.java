/*
 * Keeps one cached app update record in the local database and reads it back. Saving empties the
 * table first, so reads expect exactly one row. The version and download link getters return an
 * empty string when no single row exists.
 */
package com.talvetro.model.utils;

import com.talvetro.model.AppUpdateInfoModel;
import com.talvetro.modelloader.database.DatabaseManager;

import java.util.List;

public class AppUtil {

    public static void savaAppUpdateInfoModel(AppUpdateInfoModel appUpdateInfoModel) {

        // Clearing before saving keeps the table at one row, which getAppUpdateInfo requires.
        DatabaseManager.getInstance().getDaoSession().getAppUpdateInfoModelDao().deleteAll();

        DatabaseManager.getInstance().getDaoSession().getAppUpdateInfoModelDao().save(appUpdateInfoModel);
    }

    public static AppUpdateInfoModel getAppUpdateInfo() {

        List<AppUpdateInfoModel> appUpdateInfoModels = DatabaseManager.getInstance().getDaoSession().getAppUpdateInfoModelDao().loadAll();
        // Zero rows and more than one row both give null, so a table holding duplicates reads as
        // empty.
        if (appUpdateInfoModels != null && appUpdateInfoModels.size() == 1) {
            AppUpdateInfoModel appUpdateInfoModel = appUpdateInfoModels.get(0);
            return appUpdateInfoModel;
        } else {
            return null;
        }
    }

    public static String getAppVersion() {

        AppUpdateInfoModel appUpdateInfoModel = getAppUpdateInfo();
        if (appUpdateInfoModel != null) {
            return appUpdateInfoModel.getVersion();
        } else {
            return "";
        }
    }

    public static String getDownloadUrl() {

        AppUpdateInfoModel appUpdateInfoModel = getAppUpdateInfo();
        if (appUpdateInfoModel != null) {
            return appUpdateInfoModel.getUrl();
        } else {
            return "";
        }
    }
}
