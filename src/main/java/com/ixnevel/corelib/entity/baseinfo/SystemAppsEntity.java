/*
 * Holds an app name and an icon string that Gson reads from JSON, and carries them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * description:APP相关
 */

public class SystemAppsEntity implements Parcelable {

    @Override
    public String toString() {
        return "SystemAppsEntity{" +
                "appName='" + appName + '\'' +
                ", appIcon='" + appIcon + '\'' +
                '}';
    }

    /**
     * Gson fills this from the JSON key app_name; if the key is absent, the field stays null.
     */
    @SerializedName("app_name")
    public String appName;

    @SerializedName("app_icon")
    public String appIcon;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.appIcon);
    }

    public SystemAppsEntity() {
    }

    protected SystemAppsEntity(Parcel in) {
        this.appName = in.readString();
        this.appIcon = in.readString();
    }

    public static final Creator<SystemAppsEntity> CREATOR = new Creator<SystemAppsEntity>() {
        @Override
        public SystemAppsEntity createFromParcel(Parcel source) {
            return new SystemAppsEntity(source);
        }

        @Override
        public SystemAppsEntity[] newArray(int size) {
            return new SystemAppsEntity[size];
        }
    };
}
