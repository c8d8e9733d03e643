/*
 * A reply record whose fields map to JSON keys through Gson and which can be passed through
 * Android Parcels; it has no loading logic.
 */
package com.talvetro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReplyArray implements Parcelable{
    @SerializedName("userId") public String userId;
    @SerializedName("nickName") public String nickName;
    @SerializedName("commentId") public int commentId;
    @SerializedName("commentContent") public String commentContent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeString(nickName);
        // commentContent is written before the int commentId, which is not declaration order. The
        // Parcel constructor reads in this same order, so both must change together.
        parcel.writeString(commentContent);
        parcel.writeInt(commentId);

    }

    public ReplyArray() {
    }

    /**
     * Mirrors writeToParcel: three strings, then the int.
     */
    public ReplyArray(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        commentContent =  in.readString();
        commentId = in.readInt();

    }

    public static final Parcelable.Creator<ReplyArray> CREATOR = new Parcelable.Creator<ReplyArray>() {
        @Override
        public ReplyArray createFromParcel(Parcel source) {
            return new ReplyArray(source);
        }

        @Override
        public ReplyArray[] newArray(int size) {
            return new ReplyArray[size];
        }
    };
}
