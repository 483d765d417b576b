package com.norritia.norritia_kaoxue.entity.lesson;

public class EntityResType2 {
    private String name;

    public String getName() {
        return name;
    }
}
