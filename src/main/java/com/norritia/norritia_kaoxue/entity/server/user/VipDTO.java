/*
 * Wraps a single read-only LessonData; unlike the result classes, it does not extend RestResult.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

import com.norritia.norritia_kaoxue.entity.server.lesson.LessonData;

public class VipDTO {
    private LessonData lessonData;

    public LessonData getLessonData() {
        return lessonData;
    }
}
