/*
 * Carries a list of paper items and two integer flags, one filled by Gson from the JSON key
 * is_vip. It round-trips all three through an Android Parcel in a fixed order.
 */
package com.ixnevel.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 模考试听答评 试卷entity
 */
public class MockExamItemPagerEntity implements Parcelable {
    public List<MockExamItemEntity> paper;
    public int                      hasUnfinished;
    /**
     * Defaults to 0, so an instance built with the no-argument constructor, or parsed from JSON
     * that lacks is_vip, holds 0.
     */
    @SerializedName("is_vip") public int isVip = 0;

    public MockExamItemPagerEntity() {}

    /**
     * The order must match writeToParcel: list, hasUnfinished, isVip. Both flags are plain ints,
     * so swapping the two reads would silently exchange their values.
     */
    protected MockExamItemPagerEntity(Parcel in) {
        paper = in.createTypedArrayList(MockExamItemEntity.CREATOR);
        hasUnfinished = in.readInt();
        isVip = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(paper);
        dest.writeInt(hasUnfinished);
        dest.writeInt(isVip);
    }

    public static final Creator<MockExamItemPagerEntity> CREATOR
            = new Creator<MockExamItemPagerEntity>() {
        @Override
        public MockExamItemPagerEntity createFromParcel(Parcel in) {
            return new MockExamItemPagerEntity(in);
        }

        @Override
        public MockExamItemPagerEntity[] newArray(int size) {
            return new MockExamItemPagerEntity[size];
        }
    };

    @Override
    public String toString() {
        return "MockExamItemPagerEntity{" + "paper=" + paper + ", has_unfinished=" + hasUnfinished
                + ", isVip=" + isVip + '}';
    }
}
