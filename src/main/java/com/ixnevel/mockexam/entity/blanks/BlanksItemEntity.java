/*
 * Holds one entry of a blanks list, an id string and its content, and lets BlanksEntity carry a
 * list of them through a Parcel. The two strings are written and read in the same order. CREATOR
 * is what BlanksEntity's createTypedArrayList uses to rebuild each element.
 */
package com.ixnevel.mockexam.entity.blanks;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *     desc  : 完形填空列表item实体类
 * </pre>
 */

public class BlanksItemEntity implements Parcelable{

    public String itemId;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.content);
    }

    public BlanksItemEntity() {
    }

    /**
     * Either string comes back null if it was null when written.
     */
    protected BlanksItemEntity(Parcel in) {
        this.itemId = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<BlanksItemEntity> CREATOR = new Parcelable.Creator<BlanksItemEntity>() {
        @Override
        public BlanksItemEntity createFromParcel(Parcel source) {
            return new BlanksItemEntity(source);
        }

        @Override
        public BlanksItemEntity[] newArray(int size) {
            return new BlanksItemEntity[size];
        }
    };

    @Override
    public String toString() {
        return "BlanksItemEntity{" +
                "itemId='" + itemId + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

}
