/*
 * Pairs an answer value with its text and carries the pair through a Parcel, writing answer then
 * text and reading them back in that order.
 */
package com.ixnevel.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 答案实体类
 *
 */

public class AnswersEntity implements Parcelable{

    public String answer;
    public String text;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answer);
        dest.writeString(this.text);
    }

    public AnswersEntity() {
    }

    /**
     * Reads must follow the write order. Both fields are strings, so swapping the two reads would
     * not fail but would silently exchange answer and text.
     */
    protected AnswersEntity(Parcel in) {
        this.answer = in.readString();
        this.text = in.readString();
    }

    public static final Creator<AnswersEntity> CREATOR = new Creator<AnswersEntity>() {
        @Override
        public AnswersEntity createFromParcel(Parcel source) {
            return new AnswersEntity(source);
        }

        @Override
        public AnswersEntity[] newArray(int size) {
            return new AnswersEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AnswersEntity{" +
                "answer='" + answer + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
