/*
 * Plain holder for the user's editable profile: eight string fields, each with a getter and
 * setter, plus an all-field constructor and an empty one. Nothing is checked, so null or empty
 * values are kept as given. toString prints all eight fields, each quoted.
 */
package com.talvetro.model;

/**
 * The user's editable profile, sent whole as the body of user/info-edit.
 */
public class UserDetailInfoModel {

    private String userId;
    private String avatar;
    private String nickName;
    private String desc;
    private String gender;
    private String birthday;
    private String location;
    private String bgImg;

    /**
     * The order is userId, avatar, nickName, desc, gender, birthday, location, bgImg.
     * ProfileUserInfoModel's constructor puts nickName before avatar, so copying values across by
     * position swaps them without a compile error.
     */
    public UserDetailInfoModel(String userId, String avatar, String nickName, String desc, String gender,
                               String birthday, String location, String bgImg) {
        this.userId = userId;
        this.avatar = avatar;
        this.nickName = nickName;
        this.desc = desc;
        this.gender = gender;
        this.birthday = birthday;
        this.location = location;
        this.bgImg = bgImg;
    }

    /**
     * Leaves every field null, so the body can be built field by field with the setters.
     */
    public UserDetailInfoModel() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    @Override
    public String toString() {
        return "UserDetailInfoModel{userId='" + userId + "', avatar='" + avatar + "', nickName='" + nickName
                + "', desc='" + desc + "', gender='" + gender + "', birthday='" + birthday
                + "', location='" + location + "', bgImg='" + bgImg + "'}";
    }
}
