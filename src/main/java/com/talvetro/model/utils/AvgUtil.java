/*
 * Reads and writes the signed-in user's stored session, platform identity, profile, detail and
 * asset records, one database table each. Save methods empty a table before writing. Most readers
 * return a record only when exactly one row exists and null otherwise, while the asset reader
 * takes the first row. Convenience getters build on those readers and return an empty string or
 * zero when the record is missing. Login state comes from comparing the stored token expiry, in
 * epoch seconds, with the current time.
 */
package com.talvetro.model.utils;

import android.text.TextUtils;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.AppUpdateInfoModel;
import com.talvetro.model.AvgLoginRetrunInfoModel;
import com.talvetro.model.PlatformUserInfoModel;
import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.UserAssetInfoModel;
import com.talvetro.model.UserDetailInfoModel;
import com.talvetro.modelloader.database.DatabaseManager;

import java.util.List;

public class AvgUtil {

    /**
     * One day in seconds (86400), compared against the seconds-based expiry in isNeedRefresh.
     */
    public static final int TIME_DAY = 24 * 60 * 60;

    /**
     * @return true 已经登录 false 未登录
     */
    public static boolean isLogin() {
        //token 未过期则用户已经登录

        return isTokenValid();

    }

    /**
     * True only when getAvgLoginRetrunInfoModel finds exactly one stored login row.
     */
    public static boolean hasAvgLoginIfno() {
        if (getAvgLoginRetrunInfoModel() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The token stays valid while its expiry is not earlier than now, so an expiry equal to the
     * current second still passes. Without a single stored login row the result stays false.
     */
    public static boolean isTokenValid() {

        boolean isValid = false;
        if (hasAvgLoginIfno()) {
            AvgLoginRetrunInfoModel avgLoginRetrunInfoModel = getAvgLoginRetrunInfoModel();

            Logger.d("avgLoginRetrunInfoModel.getAccess_token_expire() = " + avgLoginRetrunInfoModel.getAccess_token_expire());
            Logger.d("System.currentTime" + System.currentTimeMillis() / 1000);
            // Milliseconds are divided down to seconds to match the stored expiry. For example, an
            // expiry of 1000 with a current time of 1001 seconds gives false.
            if (avgLoginRetrunInfoModel.getAccess_token_expire() < System.currentTimeMillis() / 1000) {
                isValid = false;
                Logger.d("getAccess_token_expire<currentTime");
            } else {
                isValid = true;
                Logger.d("getAccess_token_expire>currentTime");
            }
        }
        return isValid;


    }

    /**
     * The expiry check only runs when the token is already expired. In that case expiry minus now
     * is zero or negative, which is always at most TIME_DAY, so the result is true whenever a
     * single login row exists and false otherwise.
     */
    public static boolean isNeedRefresh() {
        boolean isNeedRefresh = false;
        if (isTokenValid()) {
            //token 未过期，不需要刷新
            isNeedRefresh = false;
        } else {
            AvgLoginRetrunInfoModel avgLoginRetrunInfoModel = getAvgLoginRetrunInfoModel();
            // For example, an expiry of 1000 and a current time of 1500 give -500, which is within
            // TIME_DAY, so a refresh is requested.
            if (avgLoginRetrunInfoModel != null && (avgLoginRetrunInfoModel.getAccess_token_expire() - System.currentTimeMillis() / 1000 <= TIME_DAY)) {
                //token 已失效，需要刷新
                isNeedRefresh = true;
            } else {
                //没有可刷新的登录信息
                isNeedRefresh = false;
            }
        }
        return isNeedRefresh;
    }


    //平台登录信息是否存在
    public static boolean hasPlatformLoginInfo() {
        if (getPlatformUserInfoModel() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取平台id
     *
     * @return
     */
    public static String getPlayerId() {

        // A stored platform record with an empty player id is treated the same as no record.
        PlatformUserInfoModel platformUserInfoModel = getPlatformUserInfoModel();
        if (platformUserInfoModel != null && !TextUtils.isEmpty(platformUserInfoModel.getPlayerId())) {

            return platformUserInfoModel.getPlayerId();
        } else {
            return "";
        }
    }

    public static AvgLoginRetrunInfoModel getAvgLoginRetrunInfoModel() {
        // Every row is read, and any count other than one returns null, so duplicate rows read as
        // not logged in.
        List<AvgLoginRetrunInfoModel> avgLoginRetrunInfoModels = DatabaseManager.getInstance().getDaoSession().getAvgLoginRetrunInfoModelDao().loadAll();
        if (avgLoginRetrunInfoModels != null && avgLoginRetrunInfoModels.size() == 1) {
            AvgLoginRetrunInfoModel avgLoginRetrunInfoModel = avgLoginRetrunInfoModels.get(0);
            return avgLoginRetrunInfoModel;
        } else {
            return null;
        }
    }

    public static void saveAvgLoginRetrunInfoModel(AvgLoginRetrunInfoModel avgLoginRetrunInfoModel) {
        // Deleting first keeps a single row, which getAvgLoginRetrunInfoModel needs in order to
        // return anything.
        DatabaseManager.getInstance().getDaoSession().getAvgLoginRetrunInfoModelDao().deleteAll();


        DatabaseManager.getInstance().getDaoSession().getAvgLoginRetrunInfoModelDao().save(avgLoginRetrunInfoModel);
    }

    public static void savaPlatformUserInfoModel(PlatformUserInfoModel platformUserInfoModel) {
        // This follows the same delete-then-save rule, so getPlatformUserInfoModel finds one row.
        DatabaseManager.getInstance().getDaoSession().getPlatformUserInfoModelDao().deleteAll();

        DatabaseManager.getInstance().getDaoSession().getPlatformUserInfoModelDao().save(platformUserInfoModel);
    }

    public static void cleanPlatformUserInfoModel() {
        // With the table empty, getPlatformUserInfoModel returns null and getUserId falls back to
        // the profile record.
        DatabaseManager.getInstance().getDaoSession().getPlatformUserInfoModelDao().deleteAll();
    }

    public static PlatformUserInfoModel getPlatformUserInfoModel() {
        List<PlatformUserInfoModel> platformUserInfoModels = DatabaseManager.getInstance().getDaoSession().getPlatformUserInfoModelDao().loadAll();
        if (platformUserInfoModels != null && platformUserInfoModels.size() == 1) {
            PlatformUserInfoModel platformUserInfoModel = platformUserInfoModels.get(0);
            return platformUserInfoModel;
        } else {
            return null;
        }
    }

    public static String getAvgLoginToken() {
        // The login model is loaded twice, once for the check and once for the token, and each
        // load is a separate database read. getPublicParams sends this token only when it is
        // non-empty.
        if (getAvgLoginRetrunInfoModel() != null) {
            return getAvgLoginRetrunInfoModel().getAccess_token();
        } else {
            return "";
        }
    }

    /**
     * 获取imSig
     *
     * @return
     */
    public static String getImSig() {
        if (getAvgLoginRetrunInfoModel() != null) {
            return getAvgLoginRetrunInfoModel().getIm_sig();
        } else {
            return "";
        }
    }

    /**
     * 获取userId
     *
     * @return
     */
    public static String getUserId() {
        // The platform player id takes priority, and the profile user id is used only when no
        // single platform row exists. Unlike getPlayerId, a platform row with an empty player id
        // still wins here and its value is returned as is.
        if (getPlatformUserInfoModel() != null) {
            return getPlatformUserInfoModel().getPlayerId();
        } else if (getProfileUserInfo() != null) {
            return getProfileUserInfo().getUserId();
        } else {
            return "";
        }
    }

    /**
     * 获取用户头像URL
     *
     * @return
     */
    public static String getUserAvatarUrl() {
        // This getter, like the other profile getters below, returns an empty string unless
        // exactly one profile row exists. Each call to getProfileUserInfo reads and logs the table
        // again.
        if (getProfileUserInfo() != null) {
            return getProfileUserInfo().getAvatar();
        } else {
            return "";
        }
    }

    /**
     * 获取头背景图URL
     *
     * @return
     */
    public static String getBgImg() {
        if (getProfileUserInfo() != null) {
            return getProfileUserInfo().getBgImg();
        } else {
            return "";
        }
    }

    /**
     * 获取粉丝数量
     *
     * @return
     */
    public static String getUserFans() {
        if (getProfileUserInfo() != null) {
            return getProfileUserInfo().getFansCount();
        } else {
            return "";
        }
    }

    /**
     * 获取关注数量
     *
     * @return
     */
    public static String getUserSubscribe() {
        if (getProfileUserInfo() != null) {
            return getProfileUserInfo().getFollowingCount();
        } else {
            return "";
        }
    }

    /**
     * 获取profile昵称
     *
     * @return
     */
    public static String getUserProfileNickName() {
        if (getProfileUserInfo() != null) {
            return getProfileUserInfo().getNickName();
        } else {
            return "";
        }
    }

    /**
     * 获取生日信息
     *
     * @return
     */
    public static String getUserBirthday() {
        if (getProfileUserInfo() != null) {
            return getProfileUserInfo().getBirthday();
        } else {
            return "";
        }
    }

    /**
     * 获取所在地
     *
     * @return
     */
    public static String getUserLocation() {
        if (getProfileUserInfo() != null) {
            return getProfileUserInfo().getLocation();
        } else {
            return "";
        }
    }

    /**
     * 获取详细信息昵称
     *
     * @return
     */
    public static String getUserDetailNickName() {
        // This nickname comes from the detail record, separate from the profile nickname in
        // getUserProfileNickName.
        if (getUserDetailInfoModel() != null) {
            return getUserDetailInfoModel().getNickName();
        } else {
            return "";
        }
    }

    /**
     * 获取用户性别
     *
     * @return
     */
    public static String getUserGender() {
        if (getUserDetailInfoModel() != null) {
            return getUserDetailInfoModel().getGender();
        } else {
            return "";
        }
    }

    /**
     * 获取用户简介
     *
     * @return
     */
    public static String getUserResume() {

        // The resume is the profile record's description, not a field of the detail record.
        if (getProfileUserInfo() != null) {
            return getProfileUserInfo().getDesc();
        } else {
            return "";
        }
    }

    /**
     * 获取用户钥匙数量
     *
     * @return
     */
    public static long getUserAssestKey() {
        // The result is 0 when no asset row exists, so zero keys and missing data look the same to
        // callers.
        UserAssetInfoModel userAssetInfoModel = getUserAssetInfoModel();
        if (userAssetInfoModel != null) {
            return userAssetInfoModel.getVCKEY();
        } else {
            return 0L;
        }
    }

    /**
     * 获取用户钻石
     *
     * @return
     */
    public static long getUserAssestDiamond() {
        UserAssetInfoModel userAssetInfoModel = getUserAssetInfoModel();
        if (userAssetInfoModel != null) {
            return userAssetInfoModel.getVCDIA();
        } else {
            return 0L;
        }
    }

    public static UserAssetInfoModel getUserAssetInfoModel() {
        // Unlike the other readers, any non-empty table is accepted and its first row used, so
        // extra rows do not hide the data.
        List<UserAssetInfoModel> userAssetInfo = DatabaseManager.getInstance().getDaoSession().getUserAssetInfoModelDao().loadAll();
        Logger.d("userAssetInfo:" + userAssetInfo);
        if (userAssetInfo == null || userAssetInfo.size() == 0) {
            return null;
        } else {
            return userAssetInfo.get(0);
        }
    }

    public static ProfileUserInfoModel getProfileUserInfo() {

        List<ProfileUserInfoModel> profileUserInfoModels = DatabaseManager.getInstance().getDaoSession().getProfileUserInfoModelDao().loadAll();

        Logger.d("profileuserinfo:" + profileUserInfoModels);

        // Any count other than exactly one returns null, which the profile getters turn into an
        // empty string.
        if (profileUserInfoModels == null || profileUserInfoModels.size() != 1) {
            return null;
        } else {
            return profileUserInfoModels.get(0);
        }
    }

    public static UserDetailInfoModel getUserDetailInfoModel() {

        List<UserDetailInfoModel> userDetailInfoModels = DatabaseManager.getInstance().getDaoSession().getUserDetailInfoModelDao().loadAll();

        Logger.d("userDetailInfo:" + userDetailInfoModels);
        // A null list and a wrong row count are logged differently but both give null.
        if (userDetailInfoModels == null) {

            Logger.d("userDetailInfoModels is null");
            return null;
        } else if (userDetailInfoModels.size() != 1) {
            Logger.d("userDetailInfoModels.size() != 1");
            return null;
        } else {
            return userDetailInfoModels.get(0);
        }
    }


    /**
     * The same app update table as AppUtil.getAppUpdateInfo is read here with the same single-row
     * rule, plus log output for the null and count cases.
     */
    public static AppUpdateInfoModel getAppUpdataInfo() {

        List<AppUpdateInfoModel> userDetailInfoModels = DatabaseManager.getInstance().getDaoSession().getAppUpdateInfoModelDao().loadAll();
        Logger.d("appUpdateInfo:" + userDetailInfoModels);
        if (userDetailInfoModels == null) {
            Logger.d("userDetailInfoModels is null");
            return null;
        } else if (userDetailInfoModels.size() != 1) {
            Logger.d("userDetailInfoModels.size() != 1");
            return null;
        } else {
            return userDetailInfoModels.get(0);
        }
    }

}
