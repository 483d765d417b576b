/*
 * Pairs a name with a list of MockExamAreaEntity cities and parcels them. It uses the generic
 * writeList/readList path rather than typed lists.
 */
package com.ixnevel.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级区域entity
 */
public class AreaEntity implements Parcelable {

    public String                    name;
    public List<MockExamAreaEntity> citys;

    public AreaEntity() {}

    @Override
    public String toString() {
        return "AreaEntity{" + "name='" + name + '\'' + ", citys=" + citys + '}';
    }

    /**
     * citys is set to a fresh ArrayList before readList fills it, so it is never null after
     * unparceling. readList needs MockExamAreaEntity's class loader because each element was
     * written as a generic value.
     */
    protected AreaEntity(Parcel in) {
        name = in.readString();
        citys = new ArrayList<>();
        in.readList(citys,MockExamAreaEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeList(citys);
    }

    public static final Creator<AreaEntity> CREATOR = new Creator<AreaEntity>() {
        @Override
        public AreaEntity createFromParcel(Parcel in) {
            return new AreaEntity(in);
        }

        @Override
        public AreaEntity[] newArray(int size) {
            return new AreaEntity[size];
        }
    };
}
