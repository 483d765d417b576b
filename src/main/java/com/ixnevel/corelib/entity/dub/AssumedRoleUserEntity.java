/*
 * Holds two strings, an assumed role id and an arn, and carries them across an Android Parcel;
 * writeToParcel and the Parcel constructor must keep the same field order, assumedRoleId then arn.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

public class AssumedRoleUserEntity implements Parcelable {

   public  String assumedRoleId;
   public  String arn;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assumedRoleId);
        dest.writeString(this.arn);
    }

    public AssumedRoleUserEntity() {
    }

    /**
     * Reads in the exact order writeToParcel wrote, so swapping either line would load the arn
     * into assumedRoleId. A null string written by writeToParcel reads back as null.
     */
    protected AssumedRoleUserEntity(Parcel in) {
        this.assumedRoleId = in.readString();
        this.arn = in.readString();
    }

    public static final Parcelable.Creator<AssumedRoleUserEntity> CREATOR = new Parcelable.Creator<AssumedRoleUserEntity>() {
        @Override
        public AssumedRoleUserEntity createFromParcel(Parcel source) {
            return new AssumedRoleUserEntity(source);
        }

        @Override
        public AssumedRoleUserEntity[] newArray(int size) {
            return new AssumedRoleUserEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AssumedRoleUserEntity{" +
                "assumedRoleId='" + assumedRoleId + '\'' +
                ", arn='" + arn + '\'' +
                '}';
    }
}
