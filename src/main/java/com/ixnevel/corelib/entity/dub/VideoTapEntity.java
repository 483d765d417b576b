/*
 * Pairs an int id with a name and moves them across a Parcel, with the int first and the string
 * second in both writeToParcel and the Parcel constructor.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoTapEntity  implements Parcelable{
    public   int id;
    public  String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public VideoTapEntity() {
    }

    /**
     * readInt must come before readString here. Reading the string first would treat the stored id
     * as the string's length and corrupt both values.
     */
    protected VideoTapEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<VideoTapEntity> CREATOR = new Parcelable.Creator<VideoTapEntity>() {
        @Override
        public VideoTapEntity createFromParcel(Parcel source) {
            return new VideoTapEntity(source);
        }

        @Override
        public VideoTapEntity[] newArray(int size) {
            return new VideoTapEntity[size];
        }
    };

    @Override
    public String toString() {
        return "VideoTapEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
