/*
 * Holds a list of AreaEntity entries as a BaseItemEntity subtype and parcels that list, so
 * ScreeningEntity can nest it as dicCondition.
 */
package com.ixnevel.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.singsound.library.adapter.base.entity.BaseItemEntity;

import java.util.List;

/**
 * 筛选条件数据源
 */
public class DicConditionEntity extends BaseItemEntity implements Parcelable {

    /**
     * Gson fills this by its field name, area, since no SerializedName is given.
     */
    public List<AreaEntity> area;

    public DicConditionEntity() {}

    @Override
    public String toString() {
        return "DicConditionEntity{" + "area=" + area + '}';
    }

    /**
     * Each AreaEntity is rebuilt through AreaEntity.CREATOR, which in turn reads its cities. A
     * null list written by writeTypedList comes back as null.
     */
    protected DicConditionEntity(Parcel in) {
        area = in.createTypedArrayList(AreaEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(area);
    }

    public static final Creator<DicConditionEntity> CREATOR = new Creator<DicConditionEntity>() {
        @Override
        public DicConditionEntity createFromParcel(Parcel in) {
            return new DicConditionEntity(in);
        }

        @Override
        public DicConditionEntity[] newArray(int size) {
            return new DicConditionEntity[size];
        }
    };
}
