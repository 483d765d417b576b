/*
 * Holds one subtitle entry: two ids, several text and result strings, begin and end times as
 * longs, a typed list of SentenceDetail, dubbing file fields and four boolean flags. It moves
 * across a Parcel, and the Parcel constructor and writeToParcel share one fixed order of twenty
 * values.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.entity.SentenceDetail;

import java.util.ArrayList;

public class VideoLetterEntity implements Parcelable {
    public  String vsubtitleId;
    public String subtitleId;
    public String engText;
    public String chText;
    public String checkText;
    public String testResult;
    public long beginTime;
    public long endTime;
    public String jsonString;
    public ArrayList<SentenceDetail> sentenceDetails;
    public String mainConent;
    /**
     * Starts as an empty string, so a freshly built instance does not hold null here until a
     * caller or the parcel sets it.
     */
    public String overall="";

    public String dubbingPath;
    public String dubbingName;
    public String dubbingType;
    public String dubbingPathAll;
    //测评视频使用字段
    public boolean isEvaluation;
    //录制字段
    public boolean isPlayClick=true;
    public boolean isRecordPlayClick=true;
    public boolean isMyPlay=false;

    public VideoLetterEntity() {
    }

    /**
     * Twenty fields in a fixed order: eight strings and values up to jsonString, the typed list,
     * seven more strings, then four flag bytes. writeToParcel must match this exactly.
     */
    protected VideoLetterEntity(Parcel in) {
        this.vsubtitleId = in.readString();
        this.subtitleId = in.readString();
        this.engText = in.readString();
        this.chText = in.readString();
        this.checkText = in.readString();
        this.testResult = in.readString();
        // beginTime and endTime are longs read with readLong. Reading either with readInt would
        // misalign every later field.
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.jsonString = in.readString();
        // createTypedArrayList uses SentenceDetail.CREATOR to rebuild each entry, so
        // SentenceDetail must stay Parcelable and keep its own read and write order in step.
        this.sentenceDetails = in.createTypedArrayList(SentenceDetail.CREATOR);
        this.mainConent = in.readString();
        this.overall = in.readString();
        this.dubbingPath = in.readString();
        this.dubbingName = in.readString();
        this.dubbingType = in.readString();
        this.dubbingPathAll = in.readString();
        // Each flag comes back true for any nonzero byte, matching the 1 or 0 written by
        // writeToParcel.
        this.isEvaluation = in.readByte() != 0;
        this.isPlayClick = in.readByte() != 0;
        this.isRecordPlayClick = in.readByte() != 0;
        this.isMyPlay = in.readByte() != 0;
    }

    /**
     * The framework finds this CREATOR by name when a VideoLetterEntity is read from a parcel or
     * bundle. createFromParcel hands the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<VideoLetterEntity> CREATOR = new Parcelable.Creator<VideoLetterEntity>() {
        @Override
        public VideoLetterEntity createFromParcel(Parcel source) {
            return new VideoLetterEntity(source);
        }

        @Override
        public VideoLetterEntity[] newArray(int size) {
            return new VideoLetterEntity[size];
        }
    };

    @Override
    public String toString() {
        return "VideoLetterEntity{" +
                "vsubtitleId='" + vsubtitleId + '\'' +
                ", engText='" + engText + '\'' +
                ", chText='" + chText + '\'' +
                ", checkText='" + checkText + '\'' +
                ", testResult='" + testResult + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", jsonString='" + jsonString + '\'' +
                ", sentenceDetails=" + sentenceDetails +
                ", mainConent='" + mainConent + '\'' +
                ", overall='" + overall + '\'' +
                ", dubbingPath='" + dubbingPath + '\'' +
                ", dubbingName='" + dubbingName + '\'' +
                ", dubbingType='" + dubbingType + '\'' +
                ", dubbingPathAll='" + dubbingPathAll + '\'' +
                ", isEvaluation=" + isEvaluation +
                ", isPlayClick=" + isPlayClick +
                ", isRecordPlayClick=" + isRecordPlayClick +
                ", isMyPlay=" + isMyPlay +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings, two longs, jsonString, the SentenceDetail list, six more strings and
     * four flag bytes, which is the same sequence the Parcel constructor reads. A new field must
     * go into both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vsubtitleId);
        dest.writeString(this.subtitleId);
        dest.writeString(this.engText);
        dest.writeString(this.chText);
        dest.writeString(this.checkText);
        dest.writeString(this.testResult);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.jsonString);
        dest.writeTypedList(this.sentenceDetails);
        dest.writeString(this.mainConent);
        dest.writeString(this.overall);
        dest.writeString(this.dubbingPath);
        dest.writeString(this.dubbingName);
        dest.writeString(this.dubbingType);
        dest.writeString(this.dubbingPathAll);
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlayClick ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecordPlayClick ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMyPlay ? (byte) 1 : (byte) 0);
    }
}
