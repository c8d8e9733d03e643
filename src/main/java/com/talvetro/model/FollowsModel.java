/*
 * Represents one followed user (user id, nickname, avatar, description and follow flag) and loads
 * a user's following list with getFollowingList. execute parses the user id from mParams, receives
 * the list as an array, logs it, wraps it as a List and hands it to onSuccess. Failures log the
 * throwable's message and pass the ApiException error message to onError. Callback calls are
 * skipped when dataCallback is null.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class FollowsModel extends BaseModel<List<FollowsModel>> {
    private String userId;
    private String nickName;
    private String avatar;
    private String desc;
    /**
     * follow is a primitive int, so it reads 0 when the field is never set.
     */
    private int follow;

    /**
     * This constructor builds an entry directly, while the no-argument one leaves the strings null
     * and follow at 0.
     */
    public FollowsModel(String userId, String nickName, String avatar, String desc, int follow) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.desc = desc;
        this.follow = follow;
    }

    public FollowsModel() {
    }

    @Override
    public void execute(RequestCallback2<List<FollowsModel>> dataCallback) {
        Logger.log("execute");
        // mParams[0] must parse as an int: "7" gives 7, while an empty string throws
        // NumberFormatException and nothing is sent.
        int userId = Integer.parseInt(mParams[0]);
        ApiClient.getInstance()
                .getApiService()
                .getFollowingList(userId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<FollowsModel[]>() {
                    @Override
                    public void accept(FollowsModel[] followsModels) throws Exception {
                        // Wrapping the array before printing makes the log list each element
                        // rather than the array's identity hash.
                        Logger.log(Arrays.asList(followsModels).toString());
                        if (dataCallback != null) {
                            // This is a second fixed-size view over the same array, so the logged
                            // list and the delivered list share their elements.
                            dataCallback.onSuccess(Arrays.asList(followsModels));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log("onfail = " + throwable.getMessage());
                        if (dataCallback != null) {
                            dataCallback.onError(((ApiException)throwable).getErrorMessage());
                        }
                    }
                });
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
