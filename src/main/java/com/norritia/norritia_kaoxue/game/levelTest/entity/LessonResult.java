/*
 * Server result that pairs a lesson's progress record with its lesson data, both read through
 * getters on top of RestResult's own fields.
 */
package com.norritia.norritia_kaoxue.game.levelTest.entity;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.server.lesson.LessonData;

public class LessonResult extends RestResult {

    private LessonProgress progress;
    private LessonData lessonData;

    public LessonProgress getProgress() {
        return progress;
    }

    public LessonData getLessonData() {
        return lessonData;
    }
}
