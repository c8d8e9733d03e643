/*
 * Carries one pay method's id and display name across Android component or process boundaries as a
 * Parcelable; writeToParcel and CREATOR must keep the same field order, the int before the string.
 */
package com.miriren.android.frame;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pay method the game offers in the method selection (show type 3): its id and name.
 */
public class SelectMeThod implements Parcelable {

    public int methodId;
    public String name;

    public SelectMeThod(int methodId, String name) {
        this.methodId = methodId;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(methodId);
        out.writeString(name);
    }

    /**
     * Rebuilds a method by reading the int and then the string, matching writeToParcel; reordering
     * either side would swap or corrupt the fields.
     */
    public static final Creator<SelectMeThod> CREATOR = new Creator<SelectMeThod>() {
        @Override
        public SelectMeThod createFromParcel(Parcel in) {
            return new SelectMeThod(in.readInt(), in.readString());
        }

        @Override
        public SelectMeThod[] newArray(int size) {
            return new SelectMeThod[size];
        }
    };
}
