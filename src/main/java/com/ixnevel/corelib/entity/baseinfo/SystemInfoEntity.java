/*
 * Groups the nested image, text, color, url, pay and apps entities with an app id into one object,
 * which Gson builds from JSON and which can be sent as a single Parcelable. Writing hands each
 * child to its own writeToParcel through writeParcelable, and reading rebuilds each child with its
 * class loader. The seven values must therefore be read in the order they were written.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * description: 系统数据
 */

public class SystemInfoEntity implements Parcelable {

    @Override
    public String toString() {
        return "SystemInfoEntity{" +
                "image=" + image +
                ", text=" + text +
                ", color=" + color +
                ", url=" + url +
                ", pay=" + pay +
                ", apps=" + apps +
                ", appId='" + appId + '\'' +
                '}';
    }

    public SystemImageEntity image;
    public SystemTextEntity text;
    public SystemColorEntity color;
    public SystemUrlEntity url;
    public SystemPayEntity pay;
    public SystemAppsEntity apps;

    @SerializedName("app_id")
    public String appId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the child's class name ahead of its fields, or a null marker when
        // the child is null, so a section missing from the JSON comes back as null instead of
        // failing.
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.text, flags);
        dest.writeParcelable(this.color, flags);
        dest.writeParcelable(this.url, flags);
        dest.writeParcelable(this.pay, flags);
        dest.writeParcelable(this.apps, flags);
        dest.writeString(this.appId);
    }

    public SystemInfoEntity() {
    }

    protected SystemInfoEntity(Parcel in) {
        // Passing each child class's loader lets readParcelable find that class's CREATOR from the
        // stored class name.
        this.image = in.readParcelable(SystemImageEntity.class.getClassLoader());
        this.text = in.readParcelable(SystemTextEntity.class.getClassLoader());
        this.color = in.readParcelable(SystemColorEntity.class.getClassLoader());
        this.url = in.readParcelable(SystemUrlEntity.class.getClassLoader());
        this.pay = in.readParcelable(SystemPayEntity.class.getClassLoader());
        this.apps = in.readParcelable(SystemAppsEntity.class.getClassLoader());
        this.appId = in.readString();
    }

    public static final Creator<SystemInfoEntity> CREATOR = new Creator<SystemInfoEntity>() {
        @Override
        public SystemInfoEntity createFromParcel(Parcel source) {
            return new SystemInfoEntity(source);
        }

        @Override
        public SystemInfoEntity[] newArray(int size) {
            return new SystemInfoEntity[size];
        }
    };
}
