/*
 * Server reply wrapping one MyLessonDTO alongside the shared result fields; the DTO stays null
 * until set.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class MyLessonsResult extends RestResult {

    private MyLessonDTO dto;

    public MyLessonDTO getDto() {
        return dto;
    }

    public void setDto(MyLessonDTO dto) {
        this.dto = dto;
    }
}
