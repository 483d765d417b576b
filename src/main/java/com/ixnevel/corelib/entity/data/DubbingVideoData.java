/*
 * Describes one video item as Gson reads it from JSON, with four strings and two int flags, and
 * copies it through a Parcel. The strings go first with writeString, the ints follow with
 * writeInt, and the protected constructor reads them back in the same order. DubbingVideoListData
 * uses CREATOR to rebuild its list of these items.
 */
package com.ixnevel.corelib.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * description: 配音视频数据
 */

public class DubbingVideoData implements Parcelable {

    @SerializedName("video_key")
    public String videoKey;
    @SerializedName("title")
    public String title;
    @SerializedName("duration")
    public String duration;
    @SerializedName("imgpath")
    public String imagePath;
    /**
     * Gson leaves int fields at 0 when the key is absent, so a 0 here can mean either a sent 0 or
     * no value at all.
     */
    @SerializedName("done_mark")
    public int doneMark;
    @SerializedName("free")
    public int free;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.imagePath);
        dest.writeInt(this.doneMark);
        dest.writeInt(this.free);
    }

    public DubbingVideoData() {
    }

    /**
     * The ints are read after the four strings, matching writeToParcel; reading them any earlier
     * would misread every field.
     */
    protected DubbingVideoData(Parcel in) {
        this.videoKey = in.readString();
        this.title = in.readString();
        this.duration = in.readString();
        this.imagePath = in.readString();
        this.doneMark = in.readInt();
        this.free = in.readInt();
    }

    public static final Creator<DubbingVideoData> CREATOR = new Creator<DubbingVideoData>() {
        @Override
        public DubbingVideoData createFromParcel(Parcel source) {
            return new DubbingVideoData(source);
        }

        @Override
        public DubbingVideoData[] newArray(int size) {
            return new DubbingVideoData[size];
        }
    };

    @Override
    public String toString() {
        return "DubbingVideoData{" +
                "videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", duration='" + duration + '\'' +
                ", imgpath='" + imagePath + '\'' +
                ", doneMark=" + doneMark +
                ", free=" + free +
                '}';
    }
}
