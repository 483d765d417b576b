/*
 * Gathers lesson data: four maps keyed by string, two typed and two holding plain Object, plus a
 * list of core words. All maps can be replaced through setters; the core word list cannot.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

import com.norritia.norritia_kaoxue.entity.server.read.ReadWordData;

import java.util.List;
import java.util.Map;

public class LessonData {
    /**
     * Values are Type2Data, which sort by their recommend value.
     */
    private Map<String, Type2Data> type2s;
    /**
     * Values are untyped Object, so a reader must check and cast each one.
     */
    private Map<String, Object> type3s;
    private Map<String, Object> type4s;
    private Map<String, Type5Data> type5s;
    /**
     * No setter, so this list is only read through getCoreWords.
     */
    private List<ReadWordData> coreWords;

    public Map<String, Type2Data> getType2s() {
        return type2s;
    }

    public void setType2s(Map<String, Type2Data> type2s) {
        this.type2s = type2s;
    }

    public Map<String, Object> getType3s() {
        return type3s;
    }

    public void setType3s(Map<String, Object> type3s) {
        this.type3s = type3s;
    }

    public Map<String, Object> getType4s() {
        return type4s;
    }

    public void setType4s(Map<String, Object> type4s) {
        this.type4s = type4s;
    }

    public Map<String, Type5Data> getType5s() {
        return type5s;
    }

    public void setType5s(Map<String, Type5Data> type5s) {
        this.type5s = type5s;
    }

    public List<ReadWordData> getCoreWords() {
        return coreWords;
    }
}
