/*
 * Holds one comment on a quote or topic, with its author, praise and follow flags, count, creation
 * time and nested replies, and also fetches a page of such comments from the API. The class is
 * both the list element and, through BaseModel<List<QuoteCommentsModle>>, the loader: execute
 * reads gsId, type and page from the inherited mParams and hands the parsed list to the callback.
 * Instances and their Reply children can be passed between Android components as Parcelables.
 * writeToParcel and the Parcel constructor must keep the same field order, with booleans carried
 * as ints.
 */
package com.talvetro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class QuoteCommentsModle extends BaseModel<List<QuoteCommentsModle>> implements Parcelable {

    private String userId;
    private String nickName;
    private String avatar;
    private boolean followStatus;
    private String topicId;
    private String commentContent;
    /**
     * praise and praiseStatus are public while the other fields are private, so callers can change
     * them directly as well as through the setters.
     */
    public String praise;
    public boolean praiseStatus;
    private String commentCount;
    /**
     * Stored as a primitive long, so it is parcelled with writeLong, after commentCount and before
     * the reply list.
     */
    private long created;
    /**
     * Non-null after either constructor, but setReply can replace it with any list, including
     * null; writeToParcel passes it to writeTypedList as is.
     */
    private List<Reply> reply;

    public QuoteCommentsModle() {
        reply = new ArrayList<>();
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each read must match the type
     * and position of the corresponding write, or every later field picks up the wrong data.
     */
    public QuoteCommentsModle(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        // Booleans travel as ints: writeToParcel stores 1 or 0, and any nonzero value reads back
        // as true.
        followStatus = in.readInt() != 0;
        topicId = in.readString();
        commentContent = in.readString();
        praise = in.readString();
        praiseStatus = in.readInt() != 0;
        commentCount = in.readString();
        created = in.readLong();
        // The list must exist before readTypedList, which fills the given list and uses
        // Reply.CREATOR to build each element.
        reply = new ArrayList<>();
        in.readTypedList(reply, Reply.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcelled contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeInt(this.followStatus ? 1 : 0);
        dest.writeString(this.topicId);
        dest.writeString(this.commentContent);
        dest.writeString(this.praise);
        dest.writeInt(this.praiseStatus ? 1 : 0);
        dest.writeString(this.commentCount);
        dest.writeLong(this.created);
        dest.writeTypedList(this.reply);
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Creator<QuoteCommentsModle> CREATOR = new Creator<QuoteCommentsModle>() {
        @Override
        public QuoteCommentsModle createFromParcel(Parcel in) {
            return new QuoteCommentsModle(in);
        }

        @Override
        public QuoteCommentsModle[] newArray(int size) {
            return new QuoteCommentsModle[size];
        }
    };

    @Override
    public void execute(final RequestCallback2 dataCallback) {
        // mParams must hold at least three entries in the order gsId, type, page. A shorter array
        // throws ArrayIndexOutOfBoundsException before any request is made.
        String gsId = mParams[0];
        String type = mParams[1];
        String page = mParams[2];
        Logger.log("gsId:" + gsId + ",type:" + type + ",page:" + page);
        // The response goes through the project's result transformer and then its scheduler
        // transformer before subscribe, with each stage typed as a list of this class.
        ApiClient.getInstance().getApiService().getQuoteCommentList(gsId, type, page)
                .compose(ResultTransformers.<List<QuoteCommentsModle>>resultTransformer())
                .compose(SchedulerProvider.getInstance().<List<QuoteCommentsModle>>schedulersTransformer())
                .subscribe(new Consumer<List<QuoteCommentsModle>>() {
                               @Override
                               public void accept(List<QuoteCommentsModle> quetoCommentModles) throws Exception {
                                   Logger.log("quetoCommentModles = " + quetoCommentModles);
                                   // The fetched list reaches the callback unchanged, with no
                                   // filtering or copying.
                                   dataCallback.onSuccess(quetoCommentModles);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Only an ApiException exposes a code and an error message to log;
                                // any other throwable just has its stack trace printed.
                                if (throwable instanceof ApiException) {
                                    Logger.log(((ApiException) throwable).getCode() + ((ApiException) throwable).getErrorMessage());
                                }
                                throwable.printStackTrace();
                                // On failure the callback gets onFailure and then onFinish.
                                dataCallback.onFailure();
                                dataCallback.onFinish();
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

    public boolean isFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(boolean followStatus) {
        this.followStatus = followStatus;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public boolean isPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(boolean praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    /**
     * Returns the same field as isPraiseStatus, just as getFollowStatus returns the same field as
     * isFollowStatus.
     */
    public boolean getPraiseStatus() {
        return praiseStatus;
    }

    public boolean getFollowStatus() {
        return followStatus;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public List<Reply> getReply() {
        return reply;
    }

    public void setReply(List<Reply> reply) {
        this.reply = reply;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and reply is printed through List.toString,
        // which calls Reply.toString on each element.
        return "QuoteCommentsModle{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", followStatus=" + followStatus +
                ", topicId='" + topicId + '\'' +
                ", commentContent='" + commentContent + '\'' +
                ", praise='" + praise + '\'' +
                ", praiseStatus=" + praiseStatus +
                ", commentCount='" + commentCount + '\'' +
                ", created=" + created +
                ", reply=" + reply +
                '}';
    }

    /**
     * One reply nested under a comment, parcelled as four strings in field order.
     */
    public static class Reply implements Parcelable {

        private String userId;
        private String nickName;
        private String commentId;
        private String commentContent;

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

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        @Override
        public String toString() {
            return "Reply{" +
                    "userId='" + userId + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", commentId='" + commentId + '\'' +
                    ", commentContent='" + commentContent + '\'' +
                    '}';
        }

        /**
         * Reads the four strings in the same order writeToParcel writes them: userId, nickName,
         * commentId, commentContent.
         */
        public Reply(Parcel in) {
            userId = in.readString();
            nickName = in.readString();
            commentId = in.readString();
            commentContent = in.readString();
        }

        /**
         * Leaves every field null; used when building a Reply by hand rather than from a Parcel.
         */
        public Reply() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userId);
            dest.writeString(this.nickName);
            dest.writeString(this.commentId);
            dest.writeString(this.commentContent);
        }

        /**
         * The outer Parcel constructor passes this creator to readTypedList to build each reply.
         */
        public static final Creator<Reply> CREATOR = new Creator<Reply>() {
            @Override
            public Reply createFromParcel(Parcel in) {
                return new Reply(in);
            }

            @Override
            public Reply[] newArray(int size) {
                return new Reply[size];
            }
        };
    }


}
