/*
 * Fetches the user's recent game history as a list of UserHistoryModel entries. Each entry pairs a
 * GameData block with a UserData block, read by the JSON keys named in @SerializedName. execute
 * takes the values named mSessionId and mTopicId from mParams and runs the request through the
 * shared transformers. On success it calls onSuccess and then onFinish. On failure it forwards an
 * ApiException message to onError, prints the trace, and calls onStart and onFinish. The flow
 * matches UserCollectModel, but the API call and the UserData fields differ.
 */
package com.talvetro.model;

import com.google.gson.annotations.SerializedName;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户最近游戏历史记录
 */

public class UserHistoryModel extends BaseModel<List<UserHistoryModel>> {

    /**
     * Initialised eagerly, so an entry whose JSON lacks the key still holds an empty block rather
     * than null.
     */
    @SerializedName("gameData")
    public GameData gameData = new GameData();
    @SerializedName("userData")
    public UserData userData = new UserData();

    @Override
    public void execute(RequestCallback2<List<UserHistoryModel>> dataCallback) {

        // mParams needs at least two entries, in this order.
        String mSessionId = mParams[0];
        String mTopicId = mParams[1];

        ApiClient.getInstance().getApiService()
                .getUserHistoryList(mSessionId,mTopicId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(commentBeans -> {
                    Logger.d(commentBeans.toString());
                    dataCallback.onSuccess(commentBeans);
                    dataCallback.onFinish();
                }, (Throwable throwable) -> {
                    // Other throwable types skip onError and only get the trace and the
                    // onStart/onFinish calls.
                    if (throwable instanceof ApiException){
                        Logger.d(((ApiException)throwable).getCode() + ((ApiException)throwable).getErrorMessage());

                        dataCallback.onError(((ApiException)throwable).getErrorMessage());
                    }
                    throwable.printStackTrace();
                    dataCallback.onStart();
                    dataCallback.onFinish();

                });

    }

    /**
     * Adds the same instance six times, so all six list entries share one object.
     */
    private List<UserHistoryModel> testData() {
        UserHistoryModel data = new UserHistoryModel();
        List<UserHistoryModel> datas = new ArrayList<>();
        for (int i = 0; i < 6 ; i++) {
            datas.add(data);
        }
        return datas;
    }

    /**
     * Unlike UserCollectModel.GameData, this block has no createdAt field.
     */
    public class GameData {

        @SerializedName("gameId")
        public String gameId;

        @SerializedName("title")
        public String title;
        @SerializedName("imgSmallUrl")
        public String imgSmallUrl;
        @SerializedName("imgMiddleUrl")
        public String imgMiddleUrl;
        @SerializedName("imgLargeUrl")
        public String imgLargeUrl;
        @SerializedName("desc")
        public String desc;
    }

    /**
     * Non-static inner class. Its numeric fields are ints, while UserDataModel stores the same
     * names as longs.
     */
    public class UserData {

        @SerializedName("chapterId")
        public String chapterId;
        /**
         * An int field, so values above Integer.MAX_VALUE cannot be held. The same key is a String
         * in UserCollectModel.UserData.
         */
        @SerializedName("playTotalTime")
        public int playTotalTime;
        @SerializedName("lastPlayTime")
        public int lastPlayTime;
        @SerializedName("reward")
        public int reward;
        @SerializedName("updateTime")
        public int updateTime;

    }
}
