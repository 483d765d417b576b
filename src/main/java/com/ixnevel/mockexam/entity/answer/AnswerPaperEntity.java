/*
 * Carries one exam paper's result summary, mapped from JSON by Gson through the @SerializedName
 * keys, such as id, my_score, total_score and total_time. The Parcelable methods move all nine
 * fields through a Parcel. writeToParcel writes them in one fixed order and the protected
 * constructor reads them back in that same order, so adding, removing or reordering a field must
 * change both together.
 */
package com.ixnevel.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 试卷实体类
 *
 */

public class AnswerPaperEntity implements Parcelable{

    @SerializedName("id")
    public String paperId;
    @SerializedName("aname") public String name;
    /**
     * The scores are doubles, so fractional marks are kept both in JSON mapping and in the Parcel.
     */
    @SerializedName("my_score")
    public double myScore;
    /**
     * Stored as a long and written with writeLong, while nowTime stays the raw string from the
     * JSON.
     */
    @SerializedName("total_time") public long totalTime;
    @SerializedName("total_score")
    public double totalScore;
    @SerializedName("category") public int category;
    @SerializedName("now_time") public String nowTime;
    @SerializedName("total_question")
    public int totalQuestion;
    @SerializedName("vip_need") public int vipNeed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the string fields may be null, and writeString and readString carry null through
        // unchanged.
        dest.writeString(this.paperId);
        dest.writeString(this.name);
        dest.writeDouble(this.myScore);
        dest.writeLong(this.totalTime);
        dest.writeDouble(this.totalScore);
        dest.writeInt(this.category);
        dest.writeString(this.nowTime);
        dest.writeInt(this.totalQuestion);
        dest.writeInt(this.vipNeed);
    }

    public AnswerPaperEntity() {
    }

    /**
     * A Parcel stores only values and no field names, so reading an int where a double was written
     * would shift every later field.
     */
    protected AnswerPaperEntity(Parcel in) {
        this.paperId = in.readString();
        this.name = in.readString();
        this.myScore = in.readDouble();
        this.totalTime = in.readLong();
        this.totalScore = in.readDouble();
        this.category = in.readInt();
        this.nowTime = in.readString();
        this.totalQuestion = in.readInt();
        this.vipNeed = in.readInt();
    }

    public static final Creator<AnswerPaperEntity> CREATOR = new Creator<AnswerPaperEntity>() {
        @Override
        public AnswerPaperEntity createFromParcel(Parcel source) {
            return new AnswerPaperEntity(source);
        }

        @Override
        public AnswerPaperEntity[] newArray(int size) {
            return new AnswerPaperEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AnswerPaperEntity{" +
                "id='" + paperId + '\'' +
                ", aname='" + name + '\'' +
                ", myScore=" + myScore +
                ", totalTime=" + totalTime +
                ", totalScore=" + totalScore +
                ", category=" + category +
                ", nowTime='" + nowTime + '\'' +
                ", totalQuestion=" + totalQuestion +
                ", vipNeed=" + vipNeed +
                '}';
    }
}
