/*
 * Groups two lists of selectable section items, periods and types, and passes them between
 * components as a Parcelable by delegating each element to StudySectionItemEntity's own parceling.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StudySectionEntity implements Parcelable {

    public List<StudySectionItemEntity> periods;
    public List<StudySectionItemEntity> types;

    public StudySectionEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Periods are written before types and read back in that order; a null list is written as
        // a marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.periods);
        dest.writeTypedList(this.types);
    }

    protected StudySectionEntity(Parcel in) {
        // createTypedArrayList uses the item CREATOR, so each element is rebuilt through
        // StudySectionItemEntity's Parcel constructor.
        this.periods = in.createTypedArrayList(StudySectionItemEntity.CREATOR);
        this.types = in.createTypedArrayList(StudySectionItemEntity.CREATOR);
    }

    public static final Creator<StudySectionEntity> CREATOR = new Creator<StudySectionEntity>() {
        @Override
        public StudySectionEntity createFromParcel(Parcel source) {
            return new StudySectionEntity(source);
        }

        @Override
        public StudySectionEntity[] newArray(int size) {
            return new StudySectionEntity[size];
        }
    };

    @Override
    public String toString() {
        return "StudySectionEntity{" +
                "periods=" + periods +
                ", types=" + types +
                '}';
    }
}
