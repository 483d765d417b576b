/*
 * Parcelable, Gson-mapped list item. writeToParcel and the Parcel constructor must keep the same
 * field order (id, title, tag, state, memberType, vipTag), or values land in the wrong fields.
 */
package com.ixnevel.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One test paper in the mock-exam lists: state "1" marks it done, memberType 0 is free.
 */
public class MockExamItemEntity implements Parcelable {
    public String id;
    public String title;
    public String tag;
    public String state;
    /**
     * Gson reads these two from the snake_case keys member_type and vip_tag.
     */
    @SerializedName("member_type") public int memberType;
    @SerializedName("vip_tag") public int vipTag;

    public MockExamItemEntity() {}

    protected MockExamItemEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        tag = in.readString();
        state = in.readString();
        memberType = in.readInt();
        vipTag = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(tag);
        dest.writeString(state);
        dest.writeInt(memberType);
        dest.writeInt(vipTag);
    }

    /**
     * Required by Parcelable; the system uses it to rebuild items and arrays from a Parcel.
     */
    public static final Creator<MockExamItemEntity> CREATOR = new Creator<MockExamItemEntity>() {
        @Override
        public MockExamItemEntity createFromParcel(Parcel in) {
            return new MockExamItemEntity(in);
        }

        @Override
        public MockExamItemEntity[] newArray(int size) {
            return new MockExamItemEntity[size];
        }
    };
}
