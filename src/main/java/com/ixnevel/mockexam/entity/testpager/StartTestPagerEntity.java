/*
 * Holds the start of a test session as Gson maps it from JSON: two long timestamps, a result id, a
 * result end time string and a nested LastProblemEntity. writeToParcel writes the two longs, then
 * the two strings, and then the nested object with writeParcelable. The protected constructor
 * reads them in that same order and uses LastProblemEntity's class loader to rebuild the nested
 * object.
 */
package com.ixnevel.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc  : 返回最后做题情况实体类
 * </pre>
 */

public class StartTestPagerEntity implements Parcelable{

    @SerializedName("starttime") public long startTime; //开始考试时间，时间戳
    @SerializedName("retime") public long reTime;       //重做时间限定，时间戳
    @SerializedName("resultid") public String resultId;
    @SerializedName("result_end_time") public String resultEndTime;
    public LastProblemEntity lastProblem;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.reTime);
        dest.writeString(this.resultId);
        dest.writeString(this.resultEndTime);
        // A null lastProblem is allowed, because writeParcelable writes a null marker and
        // readParcelable then returns null.
        dest.writeParcelable(this.lastProblem, flags);
    }

    public StartTestPagerEntity() {
    }

    protected StartTestPagerEntity(Parcel in) {
        this.startTime = in.readLong();
        this.reTime = in.readLong();
        this.resultId = in.readString();
        this.resultEndTime = in.readString();
        this.lastProblem = in.readParcelable(LastProblemEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<StartTestPagerEntity> CREATOR = new Parcelable.Creator<StartTestPagerEntity>() {
        @Override
        public StartTestPagerEntity createFromParcel(Parcel source) {
            return new StartTestPagerEntity(source);
        }

        @Override
        public StartTestPagerEntity[] newArray(int size) {
            return new StartTestPagerEntity[size];
        }
    };

    @Override
    public String toString() {
        return "StartTestPagerEntity{" +
                "startTime=" + startTime +
                ", reTime=" + reTime +
                ", resultId='" + resultId + '\'' +
                ", resultEndTime='" + resultEndTime + '\'' +
                ", lastProblem=" + lastProblem +
                '}';
    }
}
