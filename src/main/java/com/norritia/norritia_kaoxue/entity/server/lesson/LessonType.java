/*
 * Names a lesson category with a corner image URL and a new flag, and orders categories by sortNo.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

public class LessonType implements Comparable<LessonType> {
    private String name;
    private String androidCornerUrl;
    private Boolean isNew;
    private int sortNo;

    public String getName() {
        return name;
    }

    public String getAndroidCornerUrl() {
        return androidCornerUrl;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public int compareTo(LessonType another) {
        // Ascending by sortNo: sortNo 1 sorts before 3, and equal values return 0.
        return Integer.compare(sortNo, another.sortNo);
    }
}
