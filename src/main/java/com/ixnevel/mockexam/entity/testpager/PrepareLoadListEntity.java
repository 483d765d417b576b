/*
 * Holds two lists of URL strings, one from sound_eng_urls and one from pic_urls, filled by Gson
 * and passed through a Parcel. Both lists are written with writeStringList and rebuilt with
 * createStringArrayList in the same order, so the list read first is always the sound list.
 */
package com.ixnevel.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrepareLoadListEntity implements Parcelable{

    @SerializedName("sound_eng_urls") public List<String> soundEngUrls;
    @SerializedName("pic_urls") public List<String> picUrls;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.soundEngUrls);
        dest.writeStringList(this.picUrls);
    }

    public PrepareLoadListEntity() {
    }

    protected PrepareLoadListEntity(Parcel in) {
        // The lists are rebuilt as new ArrayLists, and a null list written above comes back as
        // null rather than empty.
        this.soundEngUrls = in.createStringArrayList();
        this.picUrls = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PrepareLoadListEntity> CREATOR = new Parcelable.Creator<PrepareLoadListEntity>() {
        @Override
        public PrepareLoadListEntity createFromParcel(Parcel source) {
            return new PrepareLoadListEntity(source);
        }

        @Override
        public PrepareLoadListEntity[] newArray(int size) {
            return new PrepareLoadListEntity[size];
        }
    };

    @Override
    public String toString() {
        return "PrepareLoadListEntity{" +
                "soundEngUrls=" + soundEngUrls +
                ", picUrls=" + picUrls +
                '}';
    }
}
