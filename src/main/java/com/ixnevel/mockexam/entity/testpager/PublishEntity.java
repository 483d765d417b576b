/*
 * Holds a task id, an is_old number and a remaining time string, which Gson maps from task_id,
 * is_old and remaining_time, and passes them through a Parcel. The int sits between two strings,
 * so writeToParcel and the protected constructor must keep the string, int, string order.
 */
package com.ixnevel.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PublishEntity implements Parcelable{

    @SerializedName("task_id") public String taskId;
    @SerializedName("is_old") public int isOld;
    /**
     * Kept as the string the JSON gives, and nothing here converts it to a number or a duration.
     */
    @SerializedName("remaining_time") public String remainingTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeInt(this.isOld);
        dest.writeString(this.remainingTime);
    }

    public PublishEntity() {
    }

    protected PublishEntity(Parcel in) {
        this.taskId = in.readString();
        this.isOld = in.readInt();
        this.remainingTime = in.readString();
    }

    public static final Parcelable.Creator<PublishEntity> CREATOR = new Parcelable.Creator<PublishEntity>() {
        @Override
        public PublishEntity createFromParcel(Parcel source) {
            return new PublishEntity(source);
        }

        @Override
        public PublishEntity[] newArray(int size) {
            return new PublishEntity[size];
        }
    };

    @Override
    public String toString() {
        return "PublishEntity{" +
                "taskId='" + taskId + '\'' +
                ", isOld=" + isOld +
                ", remainingTime='" + remainingTime + '\'' +
                '}';
    }

}
