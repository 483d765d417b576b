/*
 * Maps one paper record from JSON through Gson, with @SerializedName giving the JSON key of every
 * field, and moves the same 25 fields through a Parcel. writeToParcel and the protected
 * constructor walk the fields in declaration order, mixing strings and ints. The reads must match
 * that sequence exactly, because a Parcel stores only values and no names.
 */
package com.ixnevel.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc  : 试卷bean
 * </pre>
 */

public class PagerEntity implements Parcelable{

    @SerializedName("id") public String pagerId;
    @SerializedName("create_id") public String createId;
    /**
     * The created and updated values are kept as raw strings, and nothing here parses them into a
     * time type.
     */
    @SerializedName("created") public String created;
    @SerializedName("update_id") public String updateId;
    @SerializedName("updated") public String updated;
    /**
     * The int fields from state to sort hold the numbers the JSON gives, and this class does not
     * interpret them.
     */
    @SerializedName("state") public int state;
    @SerializedName("category") public int category;
    @SerializedName("atype") public int atype;
    @SerializedName("stype") public int stype;
    @SerializedName("aname") public String name;
    @SerializedName("area_code") public String areaCode;
    @SerializedName("partyear") public int partyear;
    @SerializedName("subject") public int subject;
    @SerializedName("period") public int period;
    @SerializedName("semester") public int semester;
    @SerializedName("memo") public String memo;
    @SerializedName("download") public String download;
    @SerializedName("etype") public int etype;
    @SerializedName("school_id") public int schoolId;
    @SerializedName("auditing") public int auditing;
    @SerializedName("is_del") public int isDel;
    /**
     * These are ints here and go through writeInt, while AnswerPaperEntity keeps its score as a
     * double and its time as a long.
     */
    @SerializedName("total_score") public int totalScore;
    @SerializedName("total_time") public int totalTime;
    @SerializedName("app_id") public String appId;
    @SerializedName("sort") public int sort;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes follow field declaration order, so any new field needs a write here and a
        // matching read at the same position in the constructor below.
        dest.writeString(this.pagerId);
        dest.writeString(this.createId);
        dest.writeString(this.created);
        dest.writeString(this.updateId);
        dest.writeString(this.updated);
        // The sequence switches from strings to ints here, and the constructor must switch at the
        // same point, since reading an int over string data would misalign all later reads.
        dest.writeInt(this.state);
        dest.writeInt(this.category);
        dest.writeInt(this.atype);
        dest.writeInt(this.stype);
        dest.writeString(this.name);
        dest.writeString(this.areaCode);
        dest.writeInt(this.partyear);
        dest.writeInt(this.subject);
        dest.writeInt(this.period);
        dest.writeInt(this.semester);
        dest.writeString(this.memo);
        dest.writeString(this.download);
        dest.writeInt(this.etype);
        dest.writeInt(this.schoolId);
        dest.writeInt(this.auditing);
        dest.writeInt(this.isDel);
        dest.writeInt(this.totalScore);
        dest.writeInt(this.totalTime);
        dest.writeString(this.appId);
        dest.writeInt(this.sort);
    }

    public PagerEntity() {
    }

    /**
     * For example, the fifth write is updated, a string, and the sixth is state, an int, so the
     * fifth read must be readString and the sixth readInt.
     */
    protected PagerEntity(Parcel in) {
        this.pagerId = in.readString();
        this.createId = in.readString();
        this.created = in.readString();
        this.updateId = in.readString();
        this.updated = in.readString();
        this.state = in.readInt();
        this.category = in.readInt();
        this.atype = in.readInt();
        this.stype = in.readInt();
        this.name = in.readString();
        this.areaCode = in.readString();
        this.partyear = in.readInt();
        this.subject = in.readInt();
        this.period = in.readInt();
        this.semester = in.readInt();
        this.memo = in.readString();
        this.download = in.readString();
        this.etype = in.readInt();
        this.schoolId = in.readInt();
        this.auditing = in.readInt();
        this.isDel = in.readInt();
        this.totalScore = in.readInt();
        this.totalTime = in.readInt();
        this.appId = in.readString();
        this.sort = in.readInt();
    }

    public static final Creator<PagerEntity> CREATOR = new Creator<PagerEntity>() {
        @Override
        public PagerEntity createFromParcel(Parcel source) {
            return new PagerEntity(source);
        }

        @Override
        public PagerEntity[] newArray(int size) {
            return new PagerEntity[size];
        }
    };

    @Override
    public String toString() {
        // The labels use the JSON keys id and aname for pagerId and name, and the Java names for
        // the rest.
        return "PagerEntity{" +
                "id='" + pagerId + '\'' +
                ", createId='" + createId + '\'' +
                ", created='" + created + '\'' +
                ", updateId='" + updateId + '\'' +
                ", updated='" + updated + '\'' +
                ", state=" + state +
                ", category=" + category +
                ", atype=" + atype +
                ", stype=" + stype +
                ", aname='" + name + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", partyear=" + partyear +
                ", subject=" + subject +
                ", period=" + period +
                ", semester=" + semester +
                ", memo='" + memo + '\'' +
                ", download='" + download + '\'' +
                ", etype=" + etype +
                ", schoolId=" + schoolId +
                ", auditing=" + auditing +
                ", isDel=" + isDel +
                ", totalScore=" + totalScore +
                ", totalTime=" + totalTime +
                ", appId='" + appId + '\'' +
                ", sort=" + sort +
                '}';
    }
}
