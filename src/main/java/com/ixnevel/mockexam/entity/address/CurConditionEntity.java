/*
 * Wraps a single list of strings and parcels it with writeStringList and createStringArrayList.
 */
package com.ixnevel.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 当前区域entity
 */
public class CurConditionEntity implements Parcelable {
    /**
     * There is no SerializedName, so Gson fills this by its field name, area. ScreeningEntity
     * holds this object as curCondition.
     */
    public List<String> area;

    public CurConditionEntity() {}

    @Override
    public String toString() {
        return "CurConditionEntity{" + "area=" + area + '}';
    }

    /**
     * A list written as null reads back as null, while an empty list reads back empty, so callers
     * must check for null.
     */
    protected CurConditionEntity(Parcel in) {
        area = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(area);
    }

    public static final Creator<CurConditionEntity> CREATOR = new Creator<CurConditionEntity>() {
        @Override
        public CurConditionEntity createFromParcel(Parcel in) {
            return new CurConditionEntity(in);
        }

        @Override
        public CurConditionEntity[] newArray(int size) {
            return new CurConditionEntity[size];
        }
    };
}
