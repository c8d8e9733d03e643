/*
 * Represents one friend entry (numeric user id, nickname, avatar, description and read status) and
 * loads a user's friend list with getFriendList. execute parses the user id from mParams and
 * passes the emitted List directly to onSuccess. Failures pass the ApiException error message to
 * onError. Callback calls are skipped when dataCallback is null, and neither path calls onStart or
 * onFinish.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

public class FriendModel extends BaseModel<List<FriendModel>> {
    /**
     * userId is held as a long, while the id that execute sends is parsed separately from mParams
     * as an int.
     */
    private long userId;
    private String nickName;
    private String avatar;
    private String desc;
    private String readStatus;

    /**
     * This constructor sets every field at once, while the no-argument constructor leaves userId
     * at 0 and the strings null.
     */
    public FriendModel(long userId, String nickName, String avatar, String desc, String readStatus) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.desc = desc;
        this.readStatus = readStatus;
    }

    public FriendModel() {
    }

    @Override
    public void execute(RequestCallback2<List<FriendModel>> dataCallback) {
        Logger.log("execute");
        // mParams[0] is parsed with Integer.parseInt, so "-3" gives -3, while "3.0" throws
        // NumberFormatException before any request.
        int userId = Integer.parseInt(mParams[0]);
        ApiClient.getInstance()
                .getApiService()
                .getFriendList(userId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<List<FriendModel>>() {
                    @Override
                    public void accept(List<FriendModel> friendModels) throws Exception {
                        // friendModels is a List, so the log shows each element through this
                        // class's toString.
                        Logger.log("friendModels = " + friendModels);
                        if (dataCallback != null) {
                            dataCallback.onSuccess(friendModels);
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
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

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    @Override
    public String toString() {
        // Quotes the string fields but not userId, for example FriendModel{userId=5, nickName='a',
        // ...}.
        return "FriendModel{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", desc='" + desc + '\'' +
                ", readStatus='" + readStatus + '\'' +
                '}';
    }
}
