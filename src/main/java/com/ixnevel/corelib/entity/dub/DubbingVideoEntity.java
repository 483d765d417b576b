/*
 * Describes a dubbed video by path, file name and type, plus an evaluation flag, and moves it
 * across a Parcel. writeToParcel writes three strings and then one byte, and the Parcel
 * constructor reads them back in that same order.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description : 配音视频实体
 */
public class DubbingVideoEntity implements Parcelable {

    /**
     * dubbingPath : storageTest/f28fef6a702c7325de838897d6305fad
     * dubbingName : umueng1491904142941.mp4
     * dubbingType : submit
     */
    public String dubbingPath;
    public String dubbingName;
    public String dubbingType;
    //测评视频使用字段
    public boolean isEvaluation;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings left null are written as null and read back as null by readString, so a
        // partially filled instance survives a round trip unchanged.
        dest.writeString(this.dubbingPath);
        dest.writeString(this.dubbingName);
        dest.writeString(this.dubbingType);
        // Parcel here stores the boolean as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
    }

    public DubbingVideoEntity() {
    }

    protected DubbingVideoEntity(Parcel in) {
        this.dubbingPath = in.readString();
        this.dubbingName = in.readString();
        this.dubbingType = in.readString();
        // Any nonzero byte reads as true, so the 1 written by writeToParcel restores true and the
        // 0 restores false.
        this.isEvaluation = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DubbingVideoEntity> CREATOR = new Parcelable.Creator<DubbingVideoEntity>() {
        @Override
        public DubbingVideoEntity createFromParcel(Parcel source) {
            return new DubbingVideoEntity(source);
        }

        @Override
        public DubbingVideoEntity[] newArray(int size) {
            return new DubbingVideoEntity[size];
        }
    };

    @Override
    public String toString() {
        return "DubbingVideoEntity{" +
                "dubbingPath='" + dubbingPath + '\'' +
                ", dubbingName='" + dubbingName + '\'' +
                ", dubbingType='" + dubbingType + '\'' +
                ", isEvaluation=" + isEvaluation +
                '}';
    }
}
