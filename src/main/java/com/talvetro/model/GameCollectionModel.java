/*
 * Fetches a user's collected games from the API service and hands the list to a RequestCallback2.
 * Each list entry is itself a GameCollectionModel that pairs a GameDataModel with a UserDataModel.
 * execute picks the request from the number of strings in mParams, then passes the response
 * through the result transformer and then the scheduler transformer before subscribing. The
 * callback hears back only through onSuccess and onError; onStart and onFinish are never called
 * here.
 */
package com.talvetro.model;

import android.text.TextUtils;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The same type runs the request and is also the element type of the list it returns, which is why
 * the generic argument is a List of this class.
 */
public class GameCollectionModel extends BaseModel<List<GameCollectionModel>> {
    private GameDataModel gameData;
    private UserDataModel userData;

    public GameDataModel getGameData() {
        return this.gameData;
    }

    public void setGameData(GameDataModel gameDataModel) {
        this.gameData = gameDataModel;
    }

    public UserDataModel getUserData() {
        return this.userData;
    }

    public void setUserData(UserDataModel userDataModel) {
        this.userData = userDataModel;
    }

    @Override
    public void execute(final RequestCallback2<List<GameCollectionModel>> dataCallback) {


        // One parameter selects the status-only request and two select the user-and-status
        // request. With any other count no request is sent and the callback is never called.
        // Integer.parseInt throws NumberFormatException for non-numeric text such as "abc", before
        // the request is built.
        if (this.mParams.length == 1) {
            int status = Integer.parseInt(this.mParams[0]);
            ApiClient.getInstance().getApiService()
                    .getUserCollectList(status)
                    .compose(ResultTransformers.resultTransformer())
                    .compose(SchedulerProvider.getInstance().schedulersTransformer())
                    .subscribe(new Consumer<List<GameCollectionModel>>() {
                        @Override
                        public void accept(List<GameCollectionModel> gameCollectionModels) throws Exception {
                            Logger.debug("GameCollectionModels" + gameCollectionModels);
                            // A null callback is allowed: the result is still logged but goes
                            // nowhere.
                            if (dataCallback != null) {
                                dataCallback.onSuccess(gameCollectionModels);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An error reaches the callback only when its message is non-empty;
                            // with a null or empty message the caller is never told.
                            String msg = ((ApiException) throwable).getErrorMessage();
                            if (dataCallback != null) {
                                if (!TextUtils.isEmpty(msg)) {
                                    dataCallback.onError(msg);
                                }
                            }
                        }
                    });

        } else if (this.mParams.length == 2) {
            // Unlike the one-parameter branch, the first value here is the numeric user id and the
            // status is passed on as the raw string. For example, params {"42", "1"} send userId
            // 42 and status "1".
            int userId = Integer.parseInt(this.mParams[0]);
            String status = this.mParams[1];
            ApiClient.getInstance().getApiService()
                    .getUserCollect(userId, status)
                    .compose(ResultTransformers.resultTransformer())
                    .compose(SchedulerProvider.getInstance().schedulersTransformer())
                    .subscribe(new Consumer<List<GameCollectionModel>>() {
                        @Override
                        public void accept(List<GameCollectionModel> gameCollectionModels) throws Exception {
                            Logger.debug("GameCollectionModels" + gameCollectionModels);
                            if (dataCallback != null) {
                                dataCallback.onSuccess(gameCollectionModels);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            String msg = ((ApiException) throwable).getErrorMessage();
                            if (dataCallback != null) {
                                if (!TextUtils.isEmpty(msg)) {
                                    dataCallback.onError(msg);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public String toString() {
        return "GameCollectionModel{gameData=" + this.gameData + ", userData=" + this.userData + '}';
    }
}
