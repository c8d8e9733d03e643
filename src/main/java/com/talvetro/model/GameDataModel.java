/*
 * Holds one game's summary: id, title, description, three image URLs and a creation time, with
 * plain getters, setters and a toString for logging. It extends BaseModel but its execute is
 * empty, so the values come from the all-field constructor or the setters. The no-argument
 * constructor leaves the strings null and the longs zero.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;

public class GameDataModel extends BaseModel<GameDataModel> {
    private long createdAt;
    private String desc;
    private long gameId;
    private String imgLargeUrl;
    private String imgMiddleUrl;
    private String imgSmallUrl;
    private String title;

    public long getGameId() {
        return this.gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgSmallUrl() {
        return this.imgSmallUrl;
    }

    public void setImgSmallUrl(String imgSmallUrl) {
        this.imgSmallUrl = imgSmallUrl;
    }

    public String getImgMiddleUrl() {
        return this.imgMiddleUrl;
    }

    public void setImgMiddleUrl(String imgMiddleUrl) {
        this.imgMiddleUrl = imgMiddleUrl;
    }

    public String getImgLargeUrl() {
        return this.imgLargeUrl;
    }

    public void setImgLargeUrl(String imgLargeUrl) {
        this.imgLargeUrl = imgLargeUrl;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String toString() {
        return "GameDataModel{gameId=" + this.gameId + ", title='" + this.title + '\'' + ", desc='" + this.desc + '\'' + ", imgSmallUrl='" + this.imgSmallUrl + '\'' + ", imgMiddleUrl='" + this.imgMiddleUrl + '\'' + ", imgLargeUrl='" + this.imgLargeUrl + '\'' + ", createdAt=" + this.createdAt + '}';
    }

    /**
     * Empty body: a callback passed here receives no onSuccess, onError or onFinish, so nothing
     * should wait on it.
     */
    @Override
    public void execute(RequestCallback2<GameDataModel> dataCallback) {
    }

    /**
     * Parameter order is id, title, desc, small, middle, large URL, then createdAt. This matches
     * toString, not the field declaration order, so positional calls must follow this list.
     */
    public GameDataModel(long gameId, String title, String desc, String imgSmallUrl, String imgMiddleUrl, String imgLargeUrl, long createdAt) {
        this.gameId = gameId;
        this.title = title;
        this.desc = desc;
        this.imgSmallUrl = imgSmallUrl;
        this.imgMiddleUrl = imgMiddleUrl;
        this.imgLargeUrl = imgLargeUrl;
        this.createdAt = createdAt;
    }

    public GameDataModel() {
    }
}
