/*
 * Groups an icon URL with a list of BlanksItemEntity rows and passes them through a Parcel.
 * writeToParcel writes the URL and then the list. The protected constructor reads them back in
 * that order and builds the list with BlanksItemEntity.CREATOR.
 */
package com.ixnevel.mockexam.entity.blanks;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BlanksEntity implements Parcelable {

    public String iconUrl;

    public List<BlanksItemEntity> blanksItems;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        // A null list is written as a null marker, so createTypedArrayList gives back null rather
        // than an empty list.
        dest.writeTypedList(this.blanksItems);
    }

    public BlanksEntity() {
    }

    protected BlanksEntity(Parcel in) {
        this.iconUrl = in.readString();
        this.blanksItems = in.createTypedArrayList(BlanksItemEntity.CREATOR);
    }

    public static final Parcelable.Creator<BlanksEntity> CREATOR = new Parcelable.Creator<BlanksEntity>() {
        @Override
        public BlanksEntity createFromParcel(Parcel source) {
            return new BlanksEntity(source);
        }

        @Override
        public BlanksEntity[] newArray(int size) {
            return new BlanksEntity[size];
        }
    };

    @Override
    public String toString() {
        return "BlanksEntity{" +
                "iconUrl='" + iconUrl + '\'' +
                ", blanksItems=" + blanksItems +
                '}';
    }

}
