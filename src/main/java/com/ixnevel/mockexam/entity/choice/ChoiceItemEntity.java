/*
 * Holds one option of a choice question: its name, answer text, picture string and whether the
 * user has selected it. The three strings pass through the Parcel in the same order both ways. The
 * selection flag follows them as a single byte, 1 or 0, which is turned back into a boolean on
 * read.
 */
package com.ixnevel.mockexam.entity.choice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *     desc  : 选择题目item实体类
 * </pre>
 */

public class ChoiceItemEntity implements Parcelable{

    public String name;
    /**
     * Starts as an empty string for objects built with the no-argument constructor. A Parcel read
     * replaces it with whatever was written, which may be null.
     */
    public String answer = "";
    public String pic;

    public boolean isSelect;

    public ChoiceItemEntity() {
    }

    protected ChoiceItemEntity(Parcel in) {
        this.name = in.readString();
        this.answer = in.readString();
        this.pic = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChoiceItemEntity> CREATOR = new Creator<ChoiceItemEntity>() {
        @Override
        public ChoiceItemEntity createFromParcel(Parcel source) {
            return new ChoiceItemEntity(source);
        }

        @Override
        public ChoiceItemEntity[] newArray(int size) {
            return new ChoiceItemEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.answer);
        dest.writeString(this.pic);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        return "ChoiceItemEntity{" +
                "name='" + name + '\'' +
                ", answer='" + answer + '\'' +
                ", pic='" + pic + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

}
