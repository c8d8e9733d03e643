/*
 * Carries a player's identity and profile values as public fields with matching accessors and a
 * toString for logging. Its execute is empty, so running it issues no request and never calls the
 * callback.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;

public class UserInfoModel extends BaseModel<String> {

    /**
     * The fields are public and also have getters and setters, so callers can read or write them
     * either way.
     */
    public String playerId;
    public String gameId;
    public String openId;
    public String sessionId;
    public String extraInfo;
    /**
     * The three has* fields start at -1 instead of Java's default 0. An instance built with the
     * no-arg constructor can therefore be told apart from one whose value was set to 0.
     */
    public int hasMobile = -1;
    public int hasCard = -1;
    public int hasThirdPlatform = -1;

    public String nickName;
    public String avatarUrl;
    public String gender;

    public UserInfoModel() {
    }

    /**
     * Takes all eleven values in field declaration order. The three int arguments replace the -1
     * defaults.
     */
    public UserInfoModel(String playerId, String gameId, String openId, String sessionId, String extraInfo, int hasMobile, int hasCard, int hasThirdPlatform, String nickName, String avatarUrl, String gender) {
        this.playerId = playerId;
        this.gameId = gameId;
        this.openId = openId;
        this.sessionId = sessionId;
        this.extraInfo = extraInfo;
        this.hasMobile = hasMobile;
        this.hasCard = hasCard;
        this.hasThirdPlatform = hasThirdPlatform;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
    }

    /**
     * Does nothing: no request is sent and dataCallback is never called, not even when it is
     * non-null.
     */
    @Override
    public void execute(RequestCallback2<String> dataCallback) {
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

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getHasMobile() {
        return hasMobile;
    }

    public void setHasMobile(int hasMobile) {
        this.hasMobile = hasMobile;
    }

    public int getHasCard() {
        return hasCard;
    }

    public void setHasCard(int hasCard) {
        this.hasCard = hasCard;
    }

    public int getHasThirdPlatform() {
        return hasThirdPlatform;
    }

    public void setHasThirdPlatform(int hasThirdPlatform) {
        this.hasThirdPlatform = hasThirdPlatform;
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

    @Override
    public String toString() {
        // Quotes every String field and leaves the three int fields bare.
        return "UserInfoModel{" +
                "playerId='" + playerId + '\'' +
                ", gameId='" + gameId + '\'' +
                ", openId='" + openId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", hasMobile=" + hasMobile +
                ", hasCard=" + hasCard +
                ", hasThirdPlatform=" + hasThirdPlatform +
                ", nickName='" + nickName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }
}
