/*
 * Represents one fan entry (user id, nickname, avatar, description and status) and loads a user's
 * fan list with getFansList. execute parses the user id from mParams, receives the list as an
 * array, wraps it as a List and hands it to onSuccess. Failures pass the ApiException error
 * message to onError. Callback calls are skipped when dataCallback is null.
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

public class FansModel extends BaseModel<List<FansModel>> {
    private String userId;
    private String nickName;
    private String avatar;
    private String desc;
    private int status;

    /**
     * This all-argument constructor builds entries in code, while the no-argument one below leaves
     * the strings null and status at 0.
     */
    public FansModel(String userId, String nickName, String avatar, String desc, int status) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.desc = desc;
        this.status = status;
    }

    public FansModel() {
    }

    @Override
    public void execute(RequestCallback2<List<FansModel>> dataCallback) {
        Logger.log("execute");
        // The first entry of mParams must be a decimal int string: "42" becomes 42, while "abc" or
        // a value above 2147483647 throws NumberFormatException before the request starts.
        int userId = Integer.parseInt(mParams[0]);
        ApiClient.getInstance()
                .getApiService()
                .getFansList(userId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<FansModel[]>() {
                    @Override
                    public void accept(FansModel[] fansModels) throws Exception {
                        // Concatenating the array prints its type and identity hash, not its
                        // entries.
                        Logger.log("fansModels = " + fansModels);
                        if (dataCallback != null) {
                            // Arrays.asList wraps the array without copying and gives a fixed-size
                            // list, so add or remove on it throws UnsupportedOperationException.
                            dataCallback.onSuccess(Arrays.asList(fansModels));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
