/*
 * Holds a name, an id and a selection flag for one area entry, and parcels all three in the order
 * isSelect, name, id.
 */
package com.ixnevel.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.singsound.library.adapter.base.entity.BaseItemEntity;

public class MockExamAreaEntity extends BaseItemEntity implements Parcelable {
    public boolean isSelect;
    public String  name;
    public String  id;

    public MockExamAreaEntity() {}

    @Override
    public String toString() {
        return "MockExamAreaEntity{" + "isSelect=" + isSelect + ", name='" + name + '\''
                + ", id='" + id + '\'' + '}';
    }

    protected MockExamAreaEntity(Parcel in) {
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isSelect = in.readByte() != 0;
        name = in.readString();
        id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as a byte, true as 1 and false as 0. For example, a selected entry
        // writes 1 and reads back as isSelect=true.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(name);
        dest.writeString(id);
    }

    /**
     * AreaEntity's readList depends on this Creator, which it finds through the class loader.
     */
    public static final Creator<MockExamAreaEntity> CREATOR = new Creator<MockExamAreaEntity>() {
        @Override
        public MockExamAreaEntity createFromParcel(Parcel in) {
            return new MockExamAreaEntity(in);
        }

        @Override
        public MockExamAreaEntity[] newArray(int size) {
            return new MockExamAreaEntity[size];
        }
    };
}
