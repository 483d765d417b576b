/*
 * Result that carries a LessonData on top of the RestResult base.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class PassLessonResult extends RestResult {
    private LessonData lessonData;

    public LessonData getLessonData() {
        return lessonData;
    }
}
