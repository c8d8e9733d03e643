/*
 * Plain holder for the platform SDK's signed-in user, with an all-field constructor, an empty one
 * and a getter and setter for each of the eight fields. Nothing is checked or converted: every
 * value, gender and hasBind included, is kept as the string it was given.
 */
package com.talvetro.model;

/**
 * The SDK's signed-in user, as the SDK's UserInfo reads in JSON: playerId, sessionId and openId
 * are what the app's own login (oauth/login-by-openid) is made with.
 */
public class PlatformUserInfoModel {

    private String playerId;
    private String gameId;
    private String openId;
    private String sessionId;
    private String nickName;
    private String avatarUrl;
    private String gender;
    /**
     * Kept as a string, not a boolean, so whatever form arrives is stored as is.
     */
    private String hasBind;

    /**
     * Eight string parameters in a row mean a swapped pair still compiles. Keep the order
     * playerId, gameId, openId, sessionId, nickName, avatarUrl, gender, hasBind.
     */
    public PlatformUserInfoModel(String playerId, String gameId, String openId, String sessionId,
                                 String nickName, String avatarUrl, String gender, String hasBind) {
        this.playerId = playerId;
        this.gameId = gameId;
        this.openId = openId;
        this.sessionId = sessionId;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.hasBind = hasBind;
    }

    /**
     * Leaves every field null until the setters, or a JSON reader, fill them.
     */
    public PlatformUserInfoModel() {
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHasBind() {
        return hasBind;
    }

    public void setHasBind(String hasBind) {
        this.hasBind = hasBind;
    }
}
