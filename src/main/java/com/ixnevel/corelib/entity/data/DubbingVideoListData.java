/*
 * Holds one page of video results parsed by Gson: two status strings and a list of
 * DubbingVideoData. To parcel it, the strings are written first and the list is written as a typed
 * list. The constructor reads in the same order and rebuilds the list with
 * DubbingVideoData.CREATOR.
 */
package com.ixnevel.corelib.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description: 视频列表数据
 */

public class DubbingVideoListData implements Parcelable {


    @Override
    public String toString() {
        return "PeiYinVideoListData{" +
                "nextPage='" + nextPage + '\'' +
                ", noData='" + noData + '\'' +
                ", videoList=" + videoList +
                '}';
    }

    /**
     * Gson fills this field from the JSON key name_page, not from a key matching the field name.
     */
    @SerializedName("name_page")
    public String nextPage;
    @SerializedName("no_data")
    public String noData;
    @SerializedName("video_list")
    public List<DubbingVideoData> videoList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nextPage);
        dest.writeString(this.noData);
        // writeTypedList records -1 for a null list, and createTypedArrayList turns that back into
        // null, so an absent list stays null; an empty list comes back as an empty ArrayList.
        dest.writeTypedList(this.videoList);
    }

    public DubbingVideoListData() {
    }

    protected DubbingVideoListData(Parcel in) {
        this.nextPage = in.readString();
        this.noData = in.readString();
        this.videoList = in.createTypedArrayList(DubbingVideoData.CREATOR);
    }

    public static final Creator<DubbingVideoListData> CREATOR = new Creator<DubbingVideoListData>() {
        @Override
        public DubbingVideoListData createFromParcel(Parcel source) {
            return new DubbingVideoListData(source);
        }

        @Override
        public DubbingVideoListData[] newArray(int size) {
            return new DubbingVideoListData[size];
        }
    };
}
