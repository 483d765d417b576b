package com.norritia.norritia_kaoxue.entity.server.lesson;

import java.util.Map;

public class MyLessonDTO {
    private Map<String, Type2Data> type2s;

    public Map<String, Type2Data> getType2s() {
        return type2s;
    }
}
