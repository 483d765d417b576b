/*
 * Pairs a result string with a problem id, both starting as empty strings, and copies the pair
 * through an Android Parcel, result first.
 */
package com.ixnevel.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 模考试听答评 选项题
 */
public class TPAnswersEntity implements Parcelable {
    /**
     * The default is "" rather than null, so a new answer, or one parsed from JSON without result,
     * reads as an empty string. A null assigned later still parcels and reads back as null.
     */
    public              String result     = "";
    @SerializedName("problem_id") public String problemId = "";

    public TPAnswersEntity() {}

    @Override
    public String toString() {
        return "TPAnswersEntity{" + "result='" + result + '\'' + ", problemId='" + problemId + '\''
                + '}';
    }

    protected TPAnswersEntity(Parcel in) {
        result = in.readString();
        problemId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(problemId);
    }

    public static final Creator<TPAnswersEntity> CREATOR = new Creator<TPAnswersEntity>() {
        @Override
        public TPAnswersEntity createFromParcel(Parcel in) {
            return new TPAnswersEntity(in);
        }

        @Override
        public TPAnswersEntity[] newArray(int size) {
            return new TPAnswersEntity[size];
        }
    };
}
