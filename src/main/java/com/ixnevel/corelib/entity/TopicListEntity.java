/*
 * Holds a pair of topic strings, filled by Gson from the JSON keys topic1 and topic2 and sent
 * between components as a Parcelable.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TopicListEntity implements Parcelable {
    /**
     * Gson maps the JSON key topic1 onto this field despite the different Java name; secondTopic
     * is mapped from topic2 the same way, and toString prints those JSON names.
     */
    @SerializedName("topic1")
    public String firstTopic;
    @SerializedName("topic2")
    public String secondTopic;
    public TopicListEntity(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first topic is written before the second and read back in that order, so both sides
        // must change together.
        dest.writeString(this.firstTopic);
        dest.writeString(this.secondTopic);
    }

    protected TopicListEntity(Parcel in) {
        this.firstTopic = in.readString();
        this.secondTopic = in.readString();
    }

    public static final Creator<TopicListEntity> CREATOR = new Creator<TopicListEntity>() {
        @Override
        public TopicListEntity createFromParcel(Parcel source) {
            return new TopicListEntity(source);
        }

        @Override
        public TopicListEntity[] newArray(int size) {
            return new TopicListEntity[size];
        }
    };

    @Override
    public String toString() {
        return "TopicListEntity{" +
                "topic1='" + firstTopic + '\'' +
                ", topic2='" + secondTopic + '\'' +
                '}';
    }

}
