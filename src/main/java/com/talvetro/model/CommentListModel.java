/*
 * Represents one top-level comment with its replies and fetches a page of such comments for a
 * topic. Gson fills the fields from the annotated JSON names. The Parcelable implementation lets
 * the model be passed between Android components through a Parcel, and the Parcel constructor and
 * writeToParcel must keep the same field order. execute reads page count, topic id and user id
 * from mParams[0], [1] and [2], and delivers the list through onSuccess and then onFinish.
 */
package com.talvetro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CommentListModel extends BaseModel<List<CommentListModel>> implements Parcelable{
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("created")
    public int created;
    @SerializedName("commentCount")
    public int commentCount;
    /**
     * The list is created at declaration, which runs before either constructor body, so the Parcel
     * constructor can read replies straight into it.
     */
    @SerializedName("reply")
    public List<ReplyArray> reply =new ArrayList<>();
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("topicId")
    public int topicId;
    @SerializedName("praiseStatus")
    public boolean praiseStatus;
    @SerializedName("commentContent")
    public String commentContent;
    @SerializedName("followStatus")
    public boolean followStatus;
    @SerializedName("userId")
    public String userId;
    @SerializedName("praise")
    public int praise;

    public CommentListModel(){

    }
    /**
     * Reads values in exactly the order writeToParcel writes them: userId, nickName, avatar,
     * followStatus, topicId, commentContent, praise, praiseStatus, commentCount, created, then the
     * reply list. A change on one side must be mirrored on the other, or every later field reads
     * the wrong data.
     */
    public CommentListModel(Parcel parcel){
        this.userId=parcel.readString();
        this.nickName=parcel.readString();
        this.avatar=parcel.readString();
        // Booleans are sent as ints: writeToParcel stores 1 for true and 0 for false, and any
        // nonzero value reads back as true.
        this.followStatus=parcel.readInt()==0?false:true;
        this.topicId=parcel.readInt();
        this.commentContent=parcel.readString();
        this.praise=parcel.readInt();
        this.praiseStatus=parcel.readInt()==0?false:true;
        this.commentCount=parcel.readInt();
        this.created=parcel.readInt();
        parcel.readTypedList(this.reply,ReplyArray.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeInt(this.followStatus?1:0);
        dest.writeInt(this.topicId);
        dest.writeString(this.commentContent);
        dest.writeInt(this.praise);
        dest.writeInt(this.praiseStatus?1:0);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.created);
        dest.writeTypedList(this.reply);
    }

    /**
     * Android uses this creator to rebuild single instances and arrays from a Parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CommentListModel> CREATOR = new Parcelable.Creator<CommentListModel>() {
        @Override
        public CommentListModel createFromParcel(Parcel source) {
            return new CommentListModel(source);
        }

        @Override
        public CommentListModel[] newArray(int size) {
            return new CommentListModel[size];
        }
    };

    /**
     * 评论列表
     */
    @Override
    public void execute(final RequestCallback2<List<CommentListModel>> dataCallback) {
        // params() must provide three values in this order. The callback is used on both branches
        // without a null check.
        String pageCount = mParams[0];
        String topicId = mParams[1];
        String userId = mParams[2];
        ApiClient.getInstance()
                .getApiService()
                .getGameCommentList(pageCount, topicId, userId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe((List<CommentListModel> commentBeans) ->{
                            Logger.log(commentBeans.toString());
                            dataCallback.onSuccess(commentBeans);
                            dataCallback.onFinish();
                    },
                        (Throwable throwable)->{
                            if (throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                Logger.log(exception.getCode() + exception.getErrorMessage());
                            }
                            throwable.printStackTrace();
                            // Failure is reported as onStart followed by onFinish, not onError.
                            dataCallback.onStart();
                            dataCallback.onFinish();
                        });
    }

    //模拟数据
    public List<CommentListModel> testData() {
        // Builds one sample comment with one reply and adds that same instance six times, so all
        // six list entries are one object.
        CommentListModel commentMainBean = new CommentListModel();
        commentMainBean.userId = "123";
        commentMainBean.nickName = "包包大人";
        commentMainBean.avatar = "";
        commentMainBean.followStatus = false;
        commentMainBean.topicId = 200;
        commentMainBean.commentContent = "先来感叹一下，因为自身休闲时间紧，所以看攻略玩的慧海线。结\n果发现自己实在太low了，看着攻略还能玩出BE，心情难以描述";
        commentMainBean.praise = 200;
        commentMainBean.praiseStatus = true;
        commentMainBean.commentCount = 100;
        commentMainBean.created = 100;
        ReplyArray replyBean = new ReplyArray();
        replyBean.userId = "3536";
        replyBean.nickName = "我是谁";
        replyBean.commentId = 3536;
        replyBean.commentContent = "我记得当时最喜欢雪人兄弟，哇童年";
        commentMainBean.reply.add(replyBean);
        List<CommentListModel> lists = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            lists.add(commentMainBean);
        }
        return lists;
    }
}
