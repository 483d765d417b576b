/*
 * Holds three string values, logo_about, logo_login and app_start, as parsed from JSON, and lets
 * them cross Activity or process boundaries as a Parcelable. writeToParcel and the protected
 * constructor pair up by position, so a field added to one must be added at the same place in the
 * other.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:图片地址
 */

public class SystemImageEntity implements Parcelable {

    public String logo_about;
    public String logo_login;
    public String app_start;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logo_about);
        dest.writeString(this.logo_login);
        dest.writeString(this.app_start);
    }

    public SystemImageEntity() {
    }

    /**
     * Reads in the exact order written: logo_about, logo_login, app_start; any reordering here
     * would put one value into another field.
     */
    protected SystemImageEntity(Parcel in) {
        this.logo_about = in.readString();
        this.logo_login = in.readString();
        this.app_start = in.readString();
    }

    public static final Creator<SystemImageEntity> CREATOR = new Creator<SystemImageEntity>() {
        @Override
        public SystemImageEntity createFromParcel(Parcel source) {
            return new SystemImageEntity(source);
        }

        @Override
        public SystemImageEntity[] newArray(int size) {
            return new SystemImageEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SystemImageEntity{" +
                "logo_about='" + logo_about + '\'' +
                ", logo_login='" + logo_login + '\'' +
                ", app_start='" + app_start + '\'' +
                '}';
    }
}
