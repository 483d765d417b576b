/*
 * Holds a list of paper items and a total string, and copies both through an Android Parcel. The
 * Parcel constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.ixnevel.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * mock exam home
 */
public class MockExamHomeEntity implements Parcelable {

    public List<MockExamItemEntity> paper;
    public String                   total;

    public MockExamHomeEntity() {}

    @Override
    public String toString() {
        return "MockExamHomeEntity{" + "paper=" + paper + ", total='" + total + '\''
                + '}';
    }

    /**
     * Reads paper and then total, mirroring writeToParcel. A list written as null comes back as
     * null.
     */
    protected MockExamHomeEntity(Parcel in) {
        paper = in.createTypedArrayList(MockExamItemEntity.CREATOR);
        total = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(paper);
        dest.writeString(total);
    }

    public static final Creator<MockExamHomeEntity> CREATOR = new Creator<MockExamHomeEntity>() {
        @Override
        public MockExamHomeEntity createFromParcel(Parcel in) {
            return new MockExamHomeEntity(in);
        }

        @Override
        public MockExamHomeEntity[] newArray(int size) {
            return new MockExamHomeEntity[size];
        }
    };
}
