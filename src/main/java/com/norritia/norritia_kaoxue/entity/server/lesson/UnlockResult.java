/*
 * Server reply for a lesson unlock, carrying lesson data and two key counts on top of the shared
 * result fields.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

/**
 * 解锁课程返回结果
 */
public class UnlockResult extends RestResult {

    private LessonData lessonData;
    /**
     * Both counts start at 0, so an instance never given them reads zero rather than null.
     */
    private Integer keyNum = 0;
    private Integer signInKeyNum = 0;

    public LessonData getLessonData() {
        return lessonData;
    }

    public void setLessonData(LessonData lessonData) {
        this.lessonData = lessonData;
    }

    public Integer getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(Integer keyNum) {
        this.keyNum = keyNum;
    }

    public Integer getSignInKeyNum() {
        return signInKeyNum;
    }

    public void setSignInKeyNum(Integer signInKeyNum) {
        this.signInKeyNum = signInKeyNum;
    }
}
