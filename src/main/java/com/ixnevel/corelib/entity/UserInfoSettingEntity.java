/*
 * Holds a user's profile and school details, filled by Gson from JSON and passed between Android
 * components as a Parcelable. The fields sit at the end of the class. Those with SerializedName
 * take snake_case JSON keys such as is_vip, and the rest use their Java names. writeToParcel and
 * the Parcel constructor walk all 21 fields in one fixed order, and toString prints them in that
 * same order.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInfoSettingEntity implements Parcelable {
    public UserInfoSettingEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, and strings and ints interleave. Inserting,
        // dropping or swapping one entry without the same change in the Parcel constructor shifts
        // every later read onto the wrong field or type.
        dest.writeString(this.id);
        dest.writeString(this.mobile);
        dest.writeString(this.username);
        dest.writeString(this.truename);
        // sex, isVip, gradeId, versionId and period travel as ints; the rest are strings.
        dest.writeInt(this.sex);
        dest.writeString(this.avatar);
        dest.writeString(this.role);
        dest.writeInt(this.isVip);
        dest.writeString(this.vipEndtime);
        dest.writeString(this.studentId);
        dest.writeString(this.studentState);
        dest.writeString(this.schoolId);
        dest.writeString(this.schoolName);
        dest.writeString(this.classId);
        dest.writeString(this.className);
        dest.writeInt(this.gradeId);
        dest.writeString(this.gradeName);
        dest.writeInt(this.versionId);
        dest.writeInt(this.period);
        dest.writeString(this.periodName);
        dest.writeString(this.userId);
    }

    protected UserInfoSettingEntity(Parcel in) {
        // Reads mirror writeToParcel one to one, from id through userId.
        this.id = in.readString();
        this.mobile = in.readString();
        this.username = in.readString();
        this.truename = in.readString();
        this.sex = in.readInt();
        this.avatar = in.readString();
        this.role = in.readString();
        this.isVip = in.readInt();
        this.vipEndtime = in.readString();
        this.studentId = in.readString();
        this.studentState = in.readString();
        this.schoolId = in.readString();
        this.schoolName = in.readString();
        this.classId = in.readString();
        this.className = in.readString();
        this.gradeId = in.readInt();
        this.gradeName = in.readString();
        this.versionId = in.readInt();
        this.period = in.readInt();
        this.periodName = in.readString();
        this.userId = in.readString();
    }

    public static final Creator<UserInfoSettingEntity> CREATOR = new Creator<UserInfoSettingEntity>() {
        @Override
        public UserInfoSettingEntity createFromParcel(Parcel source) {
            return new UserInfoSettingEntity(source);
        }

        @Override
        public UserInfoSettingEntity[] newArray(int size) {
            return new UserInfoSettingEntity[size];
        }
    };

    @Override
    public String toString() {
        return "UserInfoSettingEntity{" +
                "id='" + id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", username='" + username + '\'' +
                ", truename='" + truename + '\'' +
                ", sex=" + sex +
                ", avatar='" + avatar + '\'' +
                ", role='" + role + '\'' +
                ", isVip=" + isVip +
                ", vipEndtime='" + vipEndtime + '\'' +
                ", studentId='" + studentId + '\'' +
                ", studentState='" + studentState + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", classId='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", gradeId=" + gradeId +
                ", gradeName='" + gradeName + '\'' +
                ", versionId=" + versionId +
                ", period=" + period +
                ", periodName='" + periodName + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    /**
     * Fields without SerializedName, from id to role plus period and userId, are matched by Gson
     * to JSON keys spelled exactly like these names.
     */
    public String id;
    public String mobile;
    public String username;
    public String truename;
    public int sex;
    public String avatar;
    public String role;

    /**
     * is_vip arrives as an int rather than a boolean, so if the key is absent Gson leaves it at 0.
     */
    @SerializedName("is_vip")
    public int isVip;
    @SerializedName("vip_endtime")
    public String vipEndtime;
    @SerializedName("student_id")
    public String studentId;
    @SerializedName("student_state")
    public String studentState;
    @SerializedName("school_id")
    public String schoolId;
    @SerializedName("school_name")
    public String schoolName;
    @SerializedName("class_id")
    public String classId;
    @SerializedName("class_name")
    public String className;
    @SerializedName("grade_id")
    public int gradeId;
    @SerializedName("grade_name")
    public String gradeName;
    @SerializedName("version_id")
    public int versionId;
    /**
     * period has no annotation while periodName uses period_name, so the two JSON keys differ in
     * style.
     */
    public int period;
    @SerializedName("period_name")
    public String periodName;
    /**
     * userId is a separate field from id; Gson fills it from the key userId, while id comes from
     * id.
     */
    public String userId;

}
