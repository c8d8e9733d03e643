/*
 * Fetches a user's history entries, each pairing a UserDataModel with a GameDataModel, and picks
 * the endpoint from how many parameters were given. With one parameter it parses a page number and
 * calls getUserHistoryPage; with two it parses a user id and passes a token to getUserHistory.
 * Both branches share the same transformer chain and the same callback handling: the list goes to
 * onSuccess, and a non-empty ApiException message goes to onError. Any other parameter count sends
 * no request and never touches the callback.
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

public class ProfileUserHistoryModel extends BaseModel<List<ProfileUserHistoryModel>> {

    private UserDataModel userData;
    private GameDataModel gameData;

    public UserDataModel getUserData() {
        return userData;
    }

    public void setUserData(UserDataModel userData) {
        this.userData = userData;
    }

    public GameDataModel getGameData() {
        return gameData;
    }

    public void setGameData(GameDataModel gameData) {
        this.gameData = gameData;
    }

    @Override
    public void execute(RequestCallback2<List<ProfileUserHistoryModel>> dataCallback) {
        // The branch depends on array length only. ["2"] requests page 2, while ["15", "tok"]
        // requests history for user 15 with token "tok"; an empty array or three entries matches
        // neither test and nothing happens.
        if (mParams.length == 1) {
            // parseInt accepts a sign, so "-1" reaches the server as page -1; "" or "1.5" throws
            // NumberFormatException on the calling thread before any request.
            int page = Integer.parseInt(mParams[0]
            );
            ApiClient.getInstance().getApiService().getUserHistoryPage(page)
                    .compose(ResultTransformers.resultTransformer())
                    .compose(SchedulerProvider.getInstance().schedulersTransformer())
                    .subscribe(new Consumer<List<ProfileUserHistoryModel>>() {
                        @Override
                        public void accept(List<ProfileUserHistoryModel> profileUserHistoryModels) throws Exception {
                            Logger.log("profileUserHistoryModels = " + profileUserHistoryModels);
                            if (dataCallback != null) {
                                dataCallback.onSuccess(profileUserHistoryModels);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A null or "" message suppresses onError, so such failures reach the
                            // caller with no callback.
                            String errorStr = ((ApiException) throwable).getErrorMessage();
                            if (dataCallback != null && !TextUtils.isEmpty(errorStr)) {
                                dataCallback.onError(errorStr);
                            }
                        }
                    });
        } else if (mParams.length == 2) {
            // The user id is parsed as an int, so an id above 2147483647 throws
            // NumberFormatException instead of being sent.
            int userId = Integer.parseInt(mParams[0]
            );
            String token = mParams[1];
            ApiClient.getInstance().getApiService().getUserHistory(userId, token)
                    .compose(ResultTransformers.resultTransformer())
                    .compose(SchedulerProvider.getInstance().schedulersTransformer())
                    .subscribe(new Consumer<List<ProfileUserHistoryModel>>() {
                        @Override
                        public void accept(List<ProfileUserHistoryModel> profileUserHistoryModels) throws Exception {
                            Logger.log("profileUserHistoryModels = " + profileUserHistoryModels);
                            if (dataCallback != null) {
                                dataCallback.onSuccess(profileUserHistoryModels);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Handles errors the same way as the paged branch; the two subscriber
                            // pairs are separate objects but behave identically.
                            String errorStr = ((ApiException) throwable).getErrorMessage();
                            if (dataCallback != null && !TextUtils.isEmpty(errorStr)) {
                                dataCallback.onError(errorStr);
                            }
                        }
                    });
        }


    }

    @Override
    public String toString() {
        // Uses the toString of UserDataModel and GameDataModel; a null part prints as "null".
        return "ProfileUserHistoryModel{" +
                "userData=" + userData +
                ", gameData=" + gameData +
                '}';
    }
}
