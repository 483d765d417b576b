/*
 * Wraps a single company_info string from JSON so it can be carried in a Parcel; writeToParcel and
 * the protected constructor each handle just that one string.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:文本相关
 */

public class SystemTextEntity implements Parcelable {

    public String company_info;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.company_info);
    }

    public SystemTextEntity() {
    }

    protected SystemTextEntity(Parcel in) {
        this.company_info = in.readString();
    }

    /**
     * Parcel calls createFromParcel to rebuild one instance and newArray to size arrays of this
     * type; the array that newArray returns starts with every slot null.
     */
    public static final Creator<SystemTextEntity> CREATOR = new Creator<SystemTextEntity>() {
        @Override
        public SystemTextEntity createFromParcel(Parcel source) {
            return new SystemTextEntity(source);
        }

        @Override
        public SystemTextEntity[] newArray(int size) {
            return new SystemTextEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SystemTextEntity{" +
                "company_info='" + company_info + '\'' +
                '}';
    }
}
