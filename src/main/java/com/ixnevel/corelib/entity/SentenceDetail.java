/*
 * Carries a sentence's score and text content as a Parcelable, in private fields that only the
 * Parcel constructor fills.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SentenceDetail implements Parcelable {

    private double score;
    private String content;

    public SentenceDetail() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Score is written before content and read back in that order, so both sides must change
        // together.
        dest.writeDouble(this.score);
        dest.writeString(this.content);
    }

    protected SentenceDetail(Parcel in) {
        this.score = in.readDouble();
        this.content = in.readString();
    }

    public static final Creator<SentenceDetail> CREATOR = new Creator<SentenceDetail>() {
        @Override
        public SentenceDetail createFromParcel(Parcel source) {
            return new SentenceDetail(source);
        }

        @Override
        public SentenceDetail[] newArray(int size) {
            return new SentenceDetail[size];
        }
    };
}
