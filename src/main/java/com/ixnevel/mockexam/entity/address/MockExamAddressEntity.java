/*
 * Groups area, grade and type lists in a BaseItemEntity subtype, with three int constants, 1 to 3,
 * marked area, grade and type. It is not Parcelable.
 */
package com.ixnevel.mockexam.entity.address;

import com.singsound.library.adapter.base.entity.BaseItemEntity;

import java.util.List;

public class MockExamAddressEntity extends BaseItemEntity {
    public static final int FLAG_AREA  = 1;  //省市区
    public static final int FLAG_GRADE = 2;  //年级
    public static final int FLAG_TYPE  = 3;  //题类别
    public List<MockExamAreaEntity> area;
    public List<MockExamAreaEntity> areaList;
    /**
     * Declared as List<Object>, so callers must cast its elements themselves; typeList is the
     * same.
     */
    public List<Object>             gradeList;
    public List<Object>             typeList;//考试类型

    @Override
    public String toString() {
        return "MockExamAddressEntity{" + "areaList=" + areaList + ", gradeList=" + gradeList
                + ", typeList=" + typeList + '}';
    }
}
