/*
 * Holds a single school number; the boxed Long stays null until the setter is called.
 */
package com.norritia.norritia_kaoxue.entity.server.group;

public class SchoolData {

    private Long schoolNo;

    public Long getSchoolNo() {
        return schoolNo;
    }

    public void setSchoolNo(Long schoolNo) {
        this.schoolNo = schoolNo;
    }
}
