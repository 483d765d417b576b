/*
 * Describes the most recent course with a normal part, a reading part and its time, each null
 * until set; nothing here ties the two parts together, so either may be filled alone.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

import java.util.Date;

public class LastCourseDTO {
    private NormalDTO normalDto;
    private ReadDTO readDto;

    private Date lastCourseTime;

    public NormalDTO getNormalDto() {
        return normalDto;
    }

    public void setNormalDto(NormalDTO normalDto) {
        this.normalDto = normalDto;
    }

    public ReadDTO getReadDto() {
        return readDto;
    }

    public void setReadDto(ReadDTO readDto) {
        this.readDto = readDto;
    }

    public Date getLastCourseTime() {
        return lastCourseTime;
    }

    public void setLastCourseTime(Date lastCourseTime) {
        this.lastCourseTime = lastCourseTime;
    }
}
