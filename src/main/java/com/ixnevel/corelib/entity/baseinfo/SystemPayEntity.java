/*
 * Wraps a single pay_able string from JSON and copies it through a Parcel with one writeString and
 * one matching readString.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:支付相关
 */

public class SystemPayEntity implements Parcelable {

    public String pay_able;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pay_able);
    }

    public SystemPayEntity() {
    }

    /**
     * Only one value is stored, so this read mirrors writeToParcel; a null pay_able is written as
     * null and read back as null.
     */
    protected SystemPayEntity(Parcel in) {
        this.pay_able = in.readString();
    }

    public static final Creator<SystemPayEntity> CREATOR = new Creator<SystemPayEntity>() {
        @Override
        public SystemPayEntity createFromParcel(Parcel source) {
            return new SystemPayEntity(source);
        }

        @Override
        public SystemPayEntity[] newArray(int size) {
            return new SystemPayEntity[size];
        }
    };

    /**
     * The value is wrapped in quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "SystemPayEntity{" +
                "pay_able='" + pay_able + '\'' +
                '}';
    }
}
