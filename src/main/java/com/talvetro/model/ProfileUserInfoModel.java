/*
 * Holds a user's profile, fetches it, and carries it between screens as a Parcelable. execute
 * calls getCurrentUserInfo when mParams is null or empty and getUserInfo(mParams[0]) otherwise.
 * Only the current-user case replaces the stored profile table with the result, and it does so
 * before the callback runs. writeToParcel and CREATOR must handle the same thirteen values in the
 * same order; msgTips crosses both the parcel and the database as JSON text through
 * MsgTipsConverter.
 */
package com.talvetro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.modelloader.database.DatabaseManager;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiResponse;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import io.reactivex.Observable;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A user's profile page. execute without params loads the current user and keeps it as the one
 * stored row (AvgUtil reads it); with a user id (params[0]) it loads that user. It travels between
 * screens as a Parcelable extra (the profile editor reads it).
 */
public class ProfileUserInfoModel extends BaseModel<ProfileUserInfoModel> implements Parcelable {

    private String userId;
    private String nickName;
    private String avatar;
    private String bgImg;
    private String birthday;
    private String location;
    private String desc;
    private String gender;
    /**
     * The three counts are kept as strings, as received, not as numbers.
     */
    private String fansCount;
    private String followingCount;
    private String friendCount;
    private boolean followStatus;
    private MsgTips msgTips;

    /**
     * This parameter order is the order CREATOR reads from the parcel: eleven strings, then
     * followStatus, then msgTips.
     */
    public ProfileUserInfoModel(String userId, String nickName, String avatar, String bgImg, String birthday,
                                String location, String desc, String gender, String fansCount,
                                String followingCount, String friendCount, boolean followStatus, MsgTips msgTips) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.bgImg = bgImg;
        this.birthday = birthday;
        this.location = location;
        this.desc = desc;
        this.gender = gender;
        this.fansCount = fansCount;
        this.followingCount = followingCount;
        this.friendCount = friendCount;
        this.followStatus = followStatus;
        this.msgTips = msgTips;
    }

    public ProfileUserInfoModel() {
    }

    @Override
    public void execute(final RequestCallback2<ProfileUserInfoModel> dataCallback) {
        // A null or empty mParams means the signed-in user; otherwise the first entry is taken as
        // another user's id.
        final boolean self = mParams == null || mParams.length == 0;
        Observable<ApiResponse<ProfileUserInfoModel>> request = self
                ? ApiClient.getInstance().getApiService().getCurrentUserInfo()
                : ApiClient.getInstance().getApiService().getUserInfo(mParams[0]);
        request.compose(ResultTransformers.<ProfileUserInfoModel>resultTransformer())
                .compose(SchedulerProvider.getInstance().<ProfileUserInfoModel>schedulersTransformer())
                .subscribe(model -> {
                    Logger.log(String.valueOf(model));
                    // Another user's profile is never stored, so viewing someone else leaves the
                    // saved current user in place.
                    if (self) {
                        // deleteAll before insert leaves only this result in the table. Both steps
                        // run before onSuccess, so code in the callback already sees the new row.
                        DatabaseManager.getInstance().getDaoSession().getProfileUserInfoModelDao().deleteAll();
                        DatabaseManager.getInstance().getDaoSession().getProfileUserInfoModelDao().insert(model);
                    }
                    dataCallback.onSuccess(model);
                    dataCallback.onFinish();
                }, throwable -> {
                    dataCallback.onError(((ApiException) throwable).getErrorMessage());
                    dataCallback.onFinish();
                });
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(String followingCount) {
        this.followingCount = followingCount;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(String friendCount) {
        this.friendCount = friendCount;
    }

    public boolean getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(boolean followStatus) {
        this.followStatus = followStatus;
    }

    public MsgTips getMsgTips() {
        return msgTips;
    }

    public void setMsgTips(MsgTips msgTips) {
        this.msgTips = msgTips;
    }

    @Override
    public String toString() {
        // birthday, location and friendCount are left out of this text.
        return "ProfileUserInfoModel{userId='" + userId + "', nickName='" + nickName + "', avatar='" + avatar
                + "', bgImg='" + bgImg + "', desc='" + desc + "', gender='" + gender + "', fansCount='" + fansCount
                + "', followingCount='" + followingCount + "', followStatus=" + followStatus + ", msgTips=" + msgTips + "}";
    }

    public static final Creator<ProfileUserInfoModel> CREATOR = new Creator<ProfileUserInfoModel>() {
        @Override
        public ProfileUserInfoModel createFromParcel(Parcel in) {
            // Reads in writeToParcel's order: eleven strings map by position onto the constructor,
            // the int becomes followStatus (only 1 is true), and the last string is turned back
            // into msgTips from JSON. Adding a field means changing writeToParcel, this call and
            // the constructor together.
            return new ProfileUserInfoModel(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readInt() == 1,
                    new MsgTipsConverter().convertToEntityProperty(in.readString()));
        }

        @Override
        public ProfileUserInfoModel[] newArray(int size) {
            return new ProfileUserInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No special content flags, since only strings and an int are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array order is the order CREATOR reads back; a null string is written as null and
        // read back as null.
        for (String value : new String[]{userId, nickName, avatar, bgImg, birthday, location, desc, gender,
                fansCount, followingCount, friendCount}) {
            dest.writeString(value);
        }
        // followStatus is written as 1 for true and 0 for false, and CREATOR maps only 1 back to
        // true.
        dest.writeInt(followStatus ? 1 : 0);
        // msgTips goes out as its JSON text through the same converter the database uses, and as
        // null when msgTips is null.
        dest.writeString(new MsgTipsConverter().convertToDatabaseValue(msgTips));
    }

    /** greenDAO converter for msgTips: stored as JSON text. */
    public static class MsgTipsConverter implements PropertyConverter<MsgTips, String> {

        @Override
        public MsgTips convertToEntityProperty(String databaseValue) {
            // Null maps to null in both directions, so a profile without msgTips round-trips as
            // null; a new Gson is created on each call.
            return databaseValue == null ? null : new Gson().fromJson(databaseValue, MsgTips.class);
        }

        @Override
        public String convertToDatabaseValue(MsgTips entityProperty) {
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}
