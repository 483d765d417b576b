/*
 * Describes a cloud storage target (storage type, endpoint, bucket, weight, retry limit and file
 * key rule) together with a token, and moves it across a Parcel. writeToParcel and the Parcel
 * constructor pair up by position: seven values, five strings and two ints, in one fixed order.
 * Any field added to one side must be added to the other at the same place, or every later value
 * shifts.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudStorageEntity implements Parcelable {
    public   String cloudToken;
    public String fileKeyRule;
    public String cloudType;//": "oss",//存储类型
    public String cloudEndpoint;//": "oss-cn-beijing.aliyuncs.com",//点
    public String cloudStorageBucket;//": "test-bucket",//bucket
    public int cloudWeight;//":50,//权重
    public int cloudMaxRetry;//":3,//最大重试次数
    public   String cloudStorageFilekeyRule;//": "test-key-rule",//文件存储规则

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cloudToken);
        dest.writeString(this.cloudType);
        dest.writeString(this.cloudEndpoint);
        dest.writeString(this.cloudStorageBucket);
        // The two ints sit between the bucket string and the file key rule. Reading them as
        // strings or at another position would misalign the final string.
        dest.writeInt(this.cloudWeight);
        dest.writeInt(this.cloudMaxRetry);
        dest.writeString(this.cloudStorageFilekeyRule);
    }

    public CloudStorageEntity() {
    }

    /**
     * Restores values strictly by position, so with a weight of 50 and a max retry of 3 written,
     * readInt at the fifth and sixth positions returns 50 and 3.
     */
    protected CloudStorageEntity(Parcel in) {
        this.cloudToken = in.readString();
        this.cloudType = in.readString();
        this.cloudEndpoint = in.readString();
        this.cloudStorageBucket = in.readString();
        this.cloudWeight = in.readInt();
        this.cloudMaxRetry = in.readInt();
        this.cloudStorageFilekeyRule = in.readString();
    }

    /**
     * The framework looks up this static CREATOR field by name to rebuild instances.
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an empty array of the requested size.
     */
    public static final Parcelable.Creator<CloudStorageEntity> CREATOR = new Parcelable.Creator<CloudStorageEntity>() {
        @Override
        public CloudStorageEntity createFromParcel(Parcel source) {
            return new CloudStorageEntity(source);
        }

        @Override
        public CloudStorageEntity[] newArray(int size) {
            return new CloudStorageEntity[size];
        }
    };

    @Override
    public String toString() {
        return "CloudStorageEntity{" +
                "cloudToken='" + cloudToken + '\'' +
                ", cloudType='" + cloudType + '\'' +
                ", cloudEndpoint='" + cloudEndpoint + '\'' +
                ", cloudStorageBucket='" + cloudStorageBucket + '\'' +
                ", cloudWeight=" + cloudWeight +
                ", cloudMaxRetry=" + cloudMaxRetry +
                ", cloudStorageFilekeyRule='" + cloudStorageFilekeyRule + '\'' +
                '}';
    }
}
