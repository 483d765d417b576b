/*
 * Combines a CurConditionEntity, a DicConditionEntity and a hasUnfinished int, all mapped by Gson
 * from snake_case JSON keys. The Parcel form nests both children with writeParcelable. That call
 * stores each child's class, so readParcelable can find its Creator through the given class
 * loader.
 */
package com.ixnevel.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 筛选entity
 */
public class ScreeningEntity implements Parcelable {
    @SerializedName("cur_condition")
    public  CurConditionEntity curCondition;
    @SerializedName("dic_condition")
    public  DicConditionEntity dicCondition;
    @SerializedName("has_unfinished")
    public  int                hasUnfinished;
    
    public ScreeningEntity() {}
    
    @Override
    public String toString() {
        return "ScreeningEntity{" + "curCondition=" + curCondition + ", dicCondition=" + dicCondition + ", hasUnfinished=" + hasUnfinished + '}';
    }
    
    /**
     * Reads in write order: curCondition, dicCondition, hasUnfinished. A child written as null
     * reads back as null, so either one may be null after unparceling.
     */
    protected ScreeningEntity(Parcel in) {
        curCondition = in.readParcelable(CurConditionEntity.class.getClassLoader());
        dicCondition = in.readParcelable(DicConditionEntity.class.getClassLoader());
        hasUnfinished = in.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The incoming flags are passed on to each child's writeToParcel.
        dest.writeParcelable(curCondition, flags);
        dest.writeParcelable(dicCondition, flags);
        dest.writeInt(hasUnfinished);
    }
    
    public static final Creator<ScreeningEntity> CREATOR = new Creator<ScreeningEntity>() {
        @Override
        public ScreeningEntity createFromParcel(Parcel in) {
            return new ScreeningEntity(in);
        }
        
        @Override
        public ScreeningEntity[] newArray(int size) {
            return new ScreeningEntity[size];
        }
    };
}
