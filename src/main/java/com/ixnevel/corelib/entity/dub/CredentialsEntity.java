/*
 * Holds an access key id and secret, a security token and an expiration, all as strings, and moves
 * them across a Parcel. CloudStorageTokenEntity nests it through writeParcelable, which in turn
 * calls this writeToParcel and later this CREATOR.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

public class CredentialsEntity implements Parcelable {
    public  String accessKeySecret;
    public  String accessKeyId;
    /**
     * The expiration is kept as raw text. Nothing here parses or compares it, so callers must
     * interpret its format themselves.
     */
    public  String expiration;
    public  String securityToken;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessKeySecret);
        dest.writeString(this.accessKeyId);
        dest.writeString(this.expiration);
        dest.writeString(this.securityToken);
    }

    public CredentialsEntity() {
    }

    /**
     * Reads the four strings in write order, secret first and id second. Swapping these two lines
     * would silently exchange the key id and the secret.
     */
    protected CredentialsEntity(Parcel in) {
        this.accessKeySecret = in.readString();
        this.accessKeyId = in.readString();
        this.expiration = in.readString();
        this.securityToken = in.readString();
    }

    public static final Parcelable.Creator<CredentialsEntity> CREATOR = new Parcelable.Creator<CredentialsEntity>() {
        @Override
        public CredentialsEntity createFromParcel(Parcel source) {
            return new CredentialsEntity(source);
        }

        @Override
        public CredentialsEntity[] newArray(int size) {
            return new CredentialsEntity[size];
        }
    };

    @Override
    public String toString() {
        return "CredentialsEntity{" +
                "accessKeySecret='" + accessKeySecret + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", expiration='" + expiration + '\'' +
                ", securityToken='" + securityToken + '\'' +
                '}';
    }
}
