/*
 * Bundles a request id with a nested assumed role user and a nested credentials object, and
 * parcels the nested objects through their own writeToParcel and CREATOR. The shared order is
 * requestId, assumedRoleUser, credentials, and the Parcel constructor reads it back the same way.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudStorageTokenEntity implements Parcelable {

    public  String requestId;

    public AssumedRoleUserEntity assumedRoleUser;

    public CredentialsEntity credentials;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestId);
        // writeParcelable records the nested class name before its data, so a null assumedRoleUser
        // or credentials is written as a null marker and reads back as null.
        dest.writeParcelable(this.assumedRoleUser, flags);
        dest.writeParcelable(this.credentials, flags);
    }

    public CloudStorageTokenEntity() {
    }

    protected CloudStorageTokenEntity(Parcel in) {
        this.requestId = in.readString();
        // Each nested read passes that class's own class loader so the class name stored in the
        // parcel can be resolved to the app's class.
        this.assumedRoleUser = in.readParcelable(AssumedRoleUserEntity.class.getClassLoader());
        this.credentials = in.readParcelable(CredentialsEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<CloudStorageTokenEntity> CREATOR = new Parcelable.Creator<CloudStorageTokenEntity>() {
        @Override
        public CloudStorageTokenEntity createFromParcel(Parcel source) {
            return new CloudStorageTokenEntity(source);
        }

        @Override
        public CloudStorageTokenEntity[] newArray(int size) {
            return new CloudStorageTokenEntity[size];
        }
    };

    @Override
    public String toString() {
        return "CloudStorageTokenEntity{" +
                "requestId='" + requestId + '\'' +
                ", assumedRoleUser=" + assumedRoleUser +
                ", credentials=" + credentials +
                '}';
    }
}
