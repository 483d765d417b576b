/*
 * One selectable item with an id, a display name and a selection flag, parcelable so that lists of
 * them can be sent inside StudySectionEntity.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StudySectionItemEntity implements Parcelable {

    public String id;
    public String name;
    public boolean isSelect;

    public StudySectionItemEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // The flag goes after id and name as one byte, 1 when selected and 0 otherwise.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected StudySectionItemEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Any nonzero byte reads back as selected, so the 1 or 0 written above round-trips
        // exactly.
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<StudySectionItemEntity> CREATOR = new Creator<StudySectionItemEntity>() {
        @Override
        public StudySectionItemEntity createFromParcel(Parcel source) {
            return new StudySectionItemEntity(source);
        }

        @Override
        public StudySectionItemEntity[] newArray(int size) {
            return new StudySectionItemEntity[size];
        }
    };

    @Override
    public String toString() {
        return "StudySectionItemEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
