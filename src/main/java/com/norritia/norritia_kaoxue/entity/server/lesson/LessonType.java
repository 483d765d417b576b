package com.norritia.norritia_kaoxue.entity.server.lesson;

public class LessonType {
    private String name;
    private String androidCornerUrl;
    private Boolean isNew;

    public String getName() {
        return name;
    }

    public String getAndroidCornerUrl() {
        return androidCornerUrl;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }
}
