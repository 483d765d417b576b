/*
 * Holds a path and an x/y position pair and carries them between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the three fields in the same
 * order.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ComposeEntity implements Parcelable {

    public String path;
    public double positionX;
    public double positionY;

    @Override
    public String toString() {
        return "ComposeEntity{" +
                "path='" + path + '\'' +
                ", left='16843181'" +
                ", right='16843183'" +
                '}';
    }

    public ComposeEntity() {
    }

    /**
     * Reads path, then positionX, then positionY, the exact order writeToParcel writes them;
     * reordering only one side would misread the doubles.
     */
    protected ComposeEntity(Parcel in) {
        this.path = in.readString();
        this.positionX = in.readDouble();
        this.positionY = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeDouble(this.positionX);
        dest.writeDouble(this.positionY);
    }

    public static final Creator<ComposeEntity> CREATOR = new Creator<ComposeEntity>() {
        @Override
        public ComposeEntity createFromParcel(Parcel source) {
            return new ComposeEntity(source);
        }

        @Override
        public ComposeEntity[] newArray(int size) {
            return new ComposeEntity[size];
        }
    };
}
