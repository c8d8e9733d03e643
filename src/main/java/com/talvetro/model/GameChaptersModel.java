/*
 * Describes one chapter of a game and loads a session's chapter list with getGameChapters. A
 * chapter has a title, description, images, ids, two prices, currency, type, download link and a
 * nested lock/state object. The fields carry Gson @SerializedName keys, so when Gson maps JSON to
 * this class the keys stay bound even if a Java field is renamed. execute reads the session id
 * from mParams, then logs and delivers the emitted list through onSuccess then onFinish. On
 * failure it logs the error and calls onStart then onFinish, without onError. No path checks
 * dataCallback for null.
 */
package com.talvetro.model;

import com.google.gson.annotations.SerializedName;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import java.util.List;

public class GameChaptersModel extends BaseModel<List<GameChaptersModel>> {

    /**
     * Every field is public and also has a getter and setter, so it can be read or changed either
     * way.
     */
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "desc")
    public String desc;
    @SerializedName(value = "images")
    public String images;
    @SerializedName(value = "gameId")
    public String gameId;
    @SerializedName(value = "id")
    public String id;
    /**
     * Both prices are int and stay 0 when the key is absent from the JSON, so a 0 price and a
     * missing price look alike.
     */
    @SerializedName(value = "keyPrice")
    public int keyPrice;
    @SerializedName(value = "diaPrice")
    public int diaPrice;
    @SerializedName(value = "currency")
    public String currency;

    /**
     * This nested object stays null when the response has no chapterStates key, so callers must
     * check it before reading lock or currentState.
     */
    @SerializedName(value = "chapterStates")
    public ChaperStates chapterStates;
    @SerializedName(value = "gameType")
    public String gameType;
    @SerializedName(value = "downloadUrl")
    public String downloadUrl;

    @Override
    public void execute(RequestCallback2<List<GameChaptersModel>> dataCallback) {
        // mParams needs at least one entry, and index 0 is taken as the session id.
        String sessionId = mParams[0];
        ApiClient.getInstance()
                .getApiService()
                .getGameChapters(sessionId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(commentBeans -> {
                    Logger.log(commentBeans.toString());
                    dataCallback.onSuccess(commentBeans);
                    dataCallback.onFinish();
                    },throwable -> {
                            if (throwable instanceof ApiException) {
                                Logger.log(((ApiException)throwable).getCode()+((ApiException)throwable).getErrorMessage());
                            }
                            throwable.printStackTrace();
                            // A failure never reaches onError: after the stack trace is printed,
                            // the callback sees onStart and then onFinish, in that order.
                            dataCallback.onStart();
                            dataCallback.onFinish();
                        });
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getKeyPrice() {
        return keyPrice;
    }

    public void setKeyPrice(int price) {
        this.keyPrice = price;
    }

    public int getDiaPrice() {
        return diaPrice;
    }

    public void setDiaPrice(int diaPrice) {
        this.diaPrice = diaPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public ChaperStates getChapterStates() {
        return chapterStates;
    }

    public void setChapterStates(ChaperStates chapterStates) {
        this.chapterStates = chapterStates;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Includes chapterStates through ChaperStates.toString, for example
     * chapterStates=ChaperStates{lock=true, currentState=2}, and a null one prints as null.
     */
    @Override
    public String toString() {
        return "GameChaptersModel{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", images='" + images + '\'' +
                ", gameId='" + gameId + '\'' +
                ", id='" + id + '\'' +
                ", keyPrice=" + keyPrice +
                ", diaPrice=" + diaPrice +
                ", currency='" + currency + '\'' +
                ", chapterStates=" + chapterStates +
                ", gameType=" + gameType +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }

    /**
     * This is a non-static inner class, so constructing one in code needs an enclosing instance,
     * as in chapter.new ChaperStates().
     */
    public class ChaperStates {
        /**
         * Both fields are primitives, so lock defaults to false and currentState to 0 when the
         * JSON leaves them out.
         */
        @SerializedName(value = "lock")
        public boolean lock;

        @SerializedName(value = "currentState")
        public int currentState;


        public boolean isLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public int getCurrentState() {
            return currentState;
        }

        public void setCurrentState(int currentState) {
            this.currentState = currentState;
        }

        @Override
        public String toString() {
            return "ChaperStates{" +
                    "lock=" + lock +
                    ", currentState=" + currentState +
                    '}';
        }
    }

}
