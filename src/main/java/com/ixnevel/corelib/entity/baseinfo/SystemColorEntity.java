/*
 * Carries three string values under their JSON field names and copies them through a Parcel. The
 * write side and the read side both go b, bh, top_bg, and that shared order is what lets the
 * constructor rebuild the object.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:颜色
 */

public class SystemColorEntity implements Parcelable {

    public String b;
    public String bh;
    public String top_bg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.b);
        dest.writeString(this.bh);
        dest.writeString(this.top_bg);
    }

    public SystemColorEntity() {
    }

    protected SystemColorEntity(Parcel in) {
        this.b = in.readString();
        this.bh = in.readString();
        this.top_bg = in.readString();
    }

    public static final Creator<SystemColorEntity> CREATOR = new Creator<SystemColorEntity>() {
        @Override
        public SystemColorEntity createFromParcel(Parcel source) {
            return new SystemColorEntity(source);
        }

        @Override
        public SystemColorEntity[] newArray(int size) {
            return new SystemColorEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SystemColorEntity{" +
                "b='" + b + '\'' +
                ", bh='" + bh + '\'' +
                ", top_bg='" + top_bg + '\'' +
                '}';
    }
}
