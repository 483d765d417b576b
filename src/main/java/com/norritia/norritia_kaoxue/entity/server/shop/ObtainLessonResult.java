/*
 * RestResult wrapping one LessonData, which may be null because this class never assigns it.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.server.lesson.LessonData;

public class ObtainLessonResult extends RestResult {
    private LessonData lessonData;

    public LessonData getLessonData() {
        return lessonData;
    }
}
