/*
 * Holds a map of Type2Data lessons and the id of the last course read.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

import java.util.Map;

public class MyLessonDTO {
    private Map<String, Type2Data> type2s;
    private Long lastCourseReadId;

    public Map<String, Type2Data> getType2s() {
        return type2s;
    }

    /**
     * The only setter; the map is read only.
     */
    public void setLastCourseReadId(Long lastCourseReadId) {
        this.lastCourseReadId = lastCourseReadId;
    }
}
