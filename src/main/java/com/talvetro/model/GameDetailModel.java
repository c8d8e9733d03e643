/*
 * Loads the full detail of one game and exposes it as two nested objects, gameData and userData,
 * whose fields map to response keys through Gson's SerializedName. The constructor pre-fills the
 * four lists, so code reading a default-built model gets empty lists instead of null. execute
 * sends the game id from mParams to the API service, passes the result through the result and
 * scheduler transformers, and reports through a RequestCallback2. testData builds a model with
 * fixed sample values in the same shape.
 */
package com.talvetro.model;

import com.google.gson.annotations.SerializedName;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Both nested objects are created with the model, so reading something like gameData.title on a
 * new instance yields null rather than throwing.
 */
public class GameDetailModel extends BaseModel<GameDetailModel> {
    @SerializedName("gameData")
    public GameData gameData = new GameData();
    @SerializedName("userData")
    public UserData userData = new UserData();

    /**
     * The four lists start as empty ArrayLists, so adding to them or iterating them needs no null
     * check on a default-built model.
     */
    public GameDetailModel() {
        this.gameData.images = new ArrayList<>();
        this.gameData.tags = new ArrayList<>();
        this.gameData.previewImages = new ArrayList<>();
        this.gameData.mainRoles = new ArrayList<>();
    }

    /**
     * One image in three sizes, each a plain URL string. Compare PreViewImagesArray, where each
     * size is an ImageUrl carrying a url plus width and height.
     */
    public class ImagesArray {
        @SerializedName("imgLargeUrl")
        public String imgLargeUrl;
        @SerializedName("imgMiddleUrl")
        public String imgMiddleUrl;
        @SerializedName("imgSmallUrl")
        public String imgSmallUrl;
    }

    /**
     * A URL together with its width and height; both ints are 0 when not set.
     */
    public class ImageUrl {
        @SerializedName("height")
        public int height;
        @SerializedName("url")
        public String url;
        @SerializedName("width")
        public int width;
    }

    public class MainRolesArray {
        @SerializedName("desc")
        public String desc;
        @SerializedName("imgUrl")
        public String imgUrl;
        @SerializedName("name")
        public String name;
        @SerializedName("praise")
        public int praise;
        @SerializedName("praiseStatus")
        public int praiseStatus;
        @SerializedName("roleId")
        public String roleId;
        @SerializedName("sound")
        public String sound;
    }

    /**
     * Same three size keys as ImagesArray, but each value is an ImageUrl object rather than a
     * string.
     */
    public class PreViewImagesArray {
        @SerializedName("imgLargeUrl")
        public ImageUrl imgLargeUrl;
        @SerializedName("imgMiddleUrl")
        public ImageUrl imgMiddleUrl;
        @SerializedName("imgSmallUrl")
        public ImageUrl imgSmallUrl;
    }

    public class TagsArray {
        @SerializedName("name")
        public String name;
    }

    /**
     * createdAt is a boxed Long, so unlike popularity, reward and wordCount, which default to 0,
     * it stays null on a default-built model. Unboxing it there throws NullPointerException.
     */
    public class GameData {
        @SerializedName("androidVer")
        public String androidVer;
        @SerializedName("author")
        public String author;
        @SerializedName("createdAt")
        public Long createdAt;
        @SerializedName("desc")
        public String desc;
        @SerializedName("gameType")
        public String gameType;
        @SerializedName("images")
        public List<ImagesArray> images;
        @SerializedName("mainRoles")
        public List<MainRolesArray> mainRoles;
        @SerializedName("popularity")
        public int popularity;
        @SerializedName("previewImages")
        public List<PreViewImagesArray> previewImages;
        @SerializedName("reward")
        public int reward;
        @SerializedName("tags")
        public List<TagsArray> tags;
        @SerializedName("title")
        public String title;
        @SerializedName("wordCount")
        public int wordCount;
    }

    /**
     * All six fields are scalars: userId and playing are strings, while collectionStatus,
     * playTotalTime, praise and reward are ints that default to 0.
     */
    public class UserData {
        @SerializedName("collectionStatus")
        public int collectionStatus;
        @SerializedName("playTotalTime")
        public int playTotalTime;
        @SerializedName("playing")
        public String playing;
        @SerializedName("praise")
        public int praise;
        @SerializedName("reward")
        public int reward;
        @SerializedName("userId")
        public String userId;
    }

    @Override
    public void execute(final RequestCallback2<GameDetailModel> dataCallback) {
        // Only mParams[0] is read; an empty mParams throws ArrayIndexOutOfBoundsException here,
        // before any request.
        final String gameId = this.mParams[0];
        // The second request argument is "1" when AppInfo.isDebug() is true and null otherwise.
        // The same call is made either way, only this argument differs.
        String local = AppInfo.isDebug() ? "1" : null;
        ApiClient.getInstance()
                .getApiService().getGameDetail(gameId,local)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe( (gameBeans) -> {

                    Logger.debug(gameBeans.toString());
                    // On success the callback gets onSuccess followed by onFinish, in that order.
                    dataCallback.onSuccess(gameBeans);
                    dataCallback.onFinish();

                }, (throwable) ->{
                    // A failure is only logged: the code and message for an ApiException, and the
                    // stack trace for any throwable. The callback then gets onStart and onFinish
                    // but no onError, so a caller learns of a failure only from onFinish arriving
                    // without a preceding onSuccess.
                    if(throwable instanceof ApiException)
                        Logger.debug(((ApiException) throwable).getCode()+ ((ApiException) throwable).getErrorMessage());
                    throwable.printStackTrace();

                    dataCallback.onStart();
                    dataCallback.onFinish();
                });
    }

    /**
     * Builds a detached model with fixed sample values: one image entry with an empty large URL,
     * one tag and one main role with praise 400 and praiseStatus 1. User data includes
     * playTotalTime 342, reward 3 and collectionStatus 0. Nothing here touches the network.
     */
    private GameDetailModel testData() {

        GameDetailModel gameDetailModel = new GameDetailModel();

        gameDetailModel.gameData.title = "\u6e38\u620f\u540d\u5b57";
        gameDetailModel.gameData.author = "\u4f5c\u8005\u5c0f\u732a";
        gameDetailModel.gameData.createdAt = Long.valueOf(1531724564207L);
        gameDetailModel.gameData.desc = "\u7ebd\u7ea6\u7684\u4e2d\u534e\u8857\u4e0a\u5f00\u4e86\u4e00\u5bb6\u4e13\u5356\u73cd\u5947\u52a8\u7269\u7684\u5c0f\u5e97\u3002\u5e97\u540d\uff1aD\u4f2f\n    \u7235\u5ba0\u7269\u5e97\uff0c\u5e97\u957f\u662f\u4e2a\u81ea\u79f0\u4e3a\u201cD\u4f2f\u7235\u201d\u7684\u795e\u79d8\u7537\u5b50\u3002\n\n    \u5c0f\u5e97\u91cc\u4f3c\u4e4e\u4ec0\u4e48\u52a8\u7269\u90fd\u6709\uff0c\u4f46\u2014\u2014\u5982\u679c\u4f60\u6b63\u5931\u610f\u3001\u60f3\u8981\u5bfb\u6c42\n    \u7a7a\u865a\u5fc3\u7075\u7684\u586b\u8865\uff0c\u53ef\u8981\u5c0f\u5fc3\u4e86\u2026\u2026\n\n    \u4f2f\u7235\u80fd\u7ed9\u4f60\u60f3\u8981\u7684\uff0c\u5047\u82e5\u4f60\u5bf9\u5ba0\u7269\u4e0d\u591f\u7528\u5fc3\uff0c\u201c\u975e\u5e38\u53ef\u60dc\uff0c\n    \u662f\u5ba2\u4eba\u8fdd\u53cd\u4e86\u5951\u7ea6\uff0c\u672c\u5e97\u4e0d\u627f\u62c5\u4efb\u4f55\u7684\u8d23\u4efb\u201d\u4f2f\u7235\u4e00\u5b9a\u662f\u4f1a\n    \u5fae\u7b11\u7740\u8fd9\u6837\u8bf4\u7684\u3002\n\n    \u522b\u6025\uff0c\u8fd8\u6709\u91cd\u8981\u4eba\u7269\u51fa\u573a\uff1a\u5211\u8b66\u5148\u751f\u96f7\u6b27\uff0c\u4ed6\u597d\u50cf\u603b\u662f\u4f1a\u540c\n    \u4f2f\u7235\u672c\u4eba\u4ee5\u53ca\u4f2f\u7235\u7684\u90a3\u4e9b\u4e2a\u201c\u4e0d\u5f97\u5584\u7ec8\u201d\u7684\u4e3b\u987e\u4eec\u626f\u4e0a\u5173\u7cfb\u3002\n\n    \u6050\u6016\u7684\u5267\u60c5\u6b63\u5728\u5c55\u5f00\u2026\u2026";
        gameDetailModel.gameData.popularity = 100;
        gameDetailModel.gameData.reward = 200;
        gameDetailModel.gameData.wordCount = 300;
        ImagesArray imagesArray = new ImagesArray();
        imagesArray.imgLargeUrl = "";
        gameDetailModel.gameData.images.add(imagesArray);
        TagsArray tagsArray = new TagsArray();
        tagsArray.name = "\u523a\u6fc0";
        gameDetailModel.gameData.tags.add(tagsArray);
        ImagesArray preViewImagesArray = new ImagesArray();
        preViewImagesArray.imgLargeUrl = "";

        MainRolesArray mainRolesArray = new MainRolesArray();
        mainRolesArray.name = "\u4e3b\u89d2";
        mainRolesArray.praise = 400;
        mainRolesArray.imgUrl = "";
        mainRolesArray.praiseStatus = 1;
        gameDetailModel.gameData.mainRoles.add(mainRolesArray);
        gameDetailModel.userData.collectionStatus = 0;
        gameDetailModel.userData.playTotalTime = 342;
        gameDetailModel.userData.praise = 0;
        gameDetailModel.userData.reward = 3;
        gameDetailModel.userData.userId = "23432";
        return gameDetailModel;
    }
}
