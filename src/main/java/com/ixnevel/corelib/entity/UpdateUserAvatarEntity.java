/*
 * Wraps a single result string from an avatar update so it can be parceled and printed;
 * writeToParcel and the Parcel constructor each handle just that one field.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateUserAvatarEntity implements Parcelable {

    public String result;

    public UpdateUserAvatarEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null result is written and read back as null by Parcel's string methods.
        dest.writeString(this.result);
    }

    protected UpdateUserAvatarEntity(Parcel in) {
        this.result = in.readString();
    }

    public static final Creator<UpdateUserAvatarEntity> CREATOR = new Creator<UpdateUserAvatarEntity>() {
        @Override
        public UpdateUserAvatarEntity createFromParcel(Parcel source) {
            return new UpdateUserAvatarEntity(source);
        }

        @Override
        public UpdateUserAvatarEntity[] newArray(int size) {
            return new UpdateUserAvatarEntity[size];
        }
    };

    @Override
    public String toString() {
        return "UpdateUserAvatarEntity{" +
                "result='" + result + '\'' +
                '}';
    }
}
