/*
 * Holds three id strings, id, supid and endid, that StartTestPagerEntity nests as its lastProblem
 * and writes into a Parcel with writeParcelable. The three strings are written and read in the
 * same order, and CREATOR rebuilds the object when StartTestPagerEntity reads it back.
 */
package com.ixnevel.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 最后做题情况实体类
 *
 */

public class LastProblemEntity implements Parcelable{

    public String id;
    public String supid;
    public String endid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.supid);
        dest.writeString(this.endid);
    }

    public LastProblemEntity() {
    }

    /**
     * All three fields are strings, so a misordered read would not fail but would move values
     * between fields.
     */
    protected LastProblemEntity(Parcel in) {
        this.id = in.readString();
        this.supid = in.readString();
        this.endid = in.readString();
    }

    public static final Creator<LastProblemEntity> CREATOR = new Creator<LastProblemEntity>() {
        @Override
        public LastProblemEntity createFromParcel(Parcel source) {
            return new LastProblemEntity(source);
        }

        @Override
        public LastProblemEntity[] newArray(int size) {
            return new LastProblemEntity[size];
        }
    };

    @Override
    public String toString() {
        return "LastProblemEntity{" +
                "id='" + id + '\'' +
                ", supid='" + supid + '\'' +
                ", endid='" + endid + '\'' +
                '}';
    }
}
