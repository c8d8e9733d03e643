/*
 * Describes one card of the recommend feed and loads a page of them. Each field maps a JSON key
 * through SerializedName. The nested Image, Tag, Topic and User types hold the card's pictures,
 * labels, shown comments and the viewer's own state. execute sends page and page size and passes
 * null for the six remaining getHomeIndex arguments, then delivers the list through the callback.
 */
package com.talvetro.model;

import com.google.gson.annotations.SerializedName;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * One card of the recommend tab: a game, or an ad (isAdv() == 1) that opens its url. execute
 * loads one page of cards; params are page and page size.
 */
public class HomeIndexModel extends BaseModel<List<HomeIndexModel>> {

    @SerializedName("id") public String id;
    @SerializedName("gameId") public String gameId;
    @SerializedName("gameType") public String gameType;
    @SerializedName("title") public String title;
    @SerializedName("desc") public String desc;
    @SerializedName("androidVer") public String androidVer;
    @SerializedName("url") public String url;
    /**
     * An int flag rather than a boolean; the value 1 marks an ad card, whose url is opened.
     */
    @SerializedName("isAdv") public int isAdv;
    @SerializedName("comment") public int comment;
    @SerializedName("popularity") public int popularity;
    @SerializedName("praise") public int praise;
    /**
     * These start as empty lists and an empty User, so an instance whose values are never assigned
     * still returns non-null collections and a non-null User.
     */
    @SerializedName("images") public List<Image> images = new ArrayList<>();
    @SerializedName("tags") public List<Tag> tags = new ArrayList<>();
    @SerializedName("topics") public List<Topic> topics = new ArrayList<>();
    @SerializedName("user") public User user = new User();

    /**
     * The same picture at three sizes, each given as a URL.
     */
    public static class Image {
        @SerializedName("imgSmallUrl") public String imgSmallUrl;
        @SerializedName("imgMiddleUrl") public String imgMiddleUrl;
        @SerializedName("imgLargeUrl") public String imgLargeUrl;
    }

    /**
     * A label on the card, with its id and display name.
     */
    public static class Tag {
        @SerializedName("id") public String id;
        @SerializedName("name") public String name;
    }

    /** A comment shown on the card. */
    public static class Topic {
        @SerializedName("avatar") public String avatar;
        @SerializedName("nick") public String nick;
        @SerializedName("content") public String content;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public String getContent() {
            return content;
        }
    }

    /** The current user's relation to the game: praise 1 when liked, the chapter being played. */
    public static class User {
        @SerializedName("praise") public int praise;
        @SerializedName("playing") public String playing;

        public String getPlaying() {
            return playing;
        }
    }

    public String getId() {
        return id;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameType() {
        return gameType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Named like a boolean test, but it returns the raw int flag.
     */
    public int isAdv() {
        return isAdv;
    }

    public int getComment() {
        return comment;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public User getUser() {
        return user;
    }

    @Override
    public void execute(final RequestCallback2<List<HomeIndexModel>> dataCallback) {
        // mParams needs at least two entries, page first and page size second; both stay strings
        // and go to the request as they are.
        String page = mParams[0];
        String pageSize = mParams[1];
        // The six trailing arguments of getHomeIndex are sent as null, so only paging is asked
        // for.
        ApiClient.getInstance().getApiService()
                .getHomeIndex(page, pageSize, null, null, null, null, null, null)
                .compose(ResultTransformers.<List<HomeIndexModel>>resultTransformer())
                .compose(SchedulerProvider.getInstance().<List<HomeIndexModel>>schedulersTransformer())
                .subscribe(models -> {
                    // Only the number of cards received is logged, not their content.
                    Logger.log("home index " + models.size());
                    dataCallback.onSuccess(models);
                    // onFinish runs after onSuccess and after onError, so either path ends the
                    // request for the caller.
                    dataCallback.onFinish();
                }, throwable -> {
                    dataCallback.onError(((ApiException) throwable).getErrorMessage());
                    dataCallback.onFinish();
                });
    }
}
