/*
 * Holds three string values, m, api and api2, parsed from JSON and sent as a Parcelable.
 * writeToParcel and the protected constructor both go in that order, and the round trip depends on
 * it.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:网址相关
 */

public class SystemUrlEntity implements Parcelable {

    public String m;
    public String api;
    public String api2;

    /**
     * Returns 0 because only strings are written, so the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m);
        dest.writeString(this.api);
        dest.writeString(this.api2);
    }

    public SystemUrlEntity() {
    }

    protected SystemUrlEntity(Parcel in) {
        this.m = in.readString();
        this.api = in.readString();
        this.api2 = in.readString();
    }

    public static final Creator<SystemUrlEntity> CREATOR = new Creator<SystemUrlEntity>() {
        @Override
        public SystemUrlEntity createFromParcel(Parcel source) {
            return new SystemUrlEntity(source);
        }

        @Override
        public SystemUrlEntity[] newArray(int size) {
            return new SystemUrlEntity[size];
        }
    };

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an empty string shows as '' and a null field
        // as 'null'.
        return "SystemUrlEntity{" +
                "m='" + m + '\'' +
                ", api='" + api + '\'' +
                ", api2='" + api2 + '\'' +
                '}';
    }
}
