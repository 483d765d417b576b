/*
 * Holds one level's metadata, its steps and its words, and orders levels by order, then rank.
 * Steps are held both as a list and as a map keyed by id. Words are held both in an id map and in
 * a sorted TreeSet. The getters return these live collections, so callers fill and change them
 * directly.
 */
package com.norritia.norritia_kaoxue.game.mud.entity;

import android.text.TextUtils;

import com.norritia.norritia_kaoxue.appdata.SdCardCache;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.support.file.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class MudLevel implements Comparable {

    /**
     * Each constant prints as the label passed to its constructor rather than as its own name.
     */
    public enum SceneType {
        illustration("插图"), background("背景");

        private String type;

        SceneType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

    private String title;
    private String description;
    private String coverUrl;
    private String backgroundUrl;
    private int progress = 0;
    private String code;
    private Double rank = 0D;
    private Integer order = 0;

    private Map<Long, MudWord> wordsById = new HashMap<>();

    private List<MudStep> steps = new ArrayList<>();
    private Map<Long, MudStep> stepsById = new HashMap<>();
    /**
     * The TreeSet orders by compareTo, and MudWord compares by id, so a second word with an equal
     * id is not added.
     */
    private TreeSet<IWord> words = new TreeSet<>();

    private SceneType type;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Map<Long, MudWord> getWordsById() {
        return wordsById;
    }

    public List<MudStep> getSteps() {
        return steps;
    }

    public void setSteps(List<MudStep> steps) {
        this.steps = steps;
    }

    public SceneType getType() {
        return type;
    }

    public void setType(SceneType type) {
        this.type = type;
    }

    public Map<Long, MudStep> getStepsById() {
        return stepsById;
    }

    public TreeSet<IWord> getWords() {
        return words;
    }

    /**
     * An empty or null url gives null; otherwise the result is the mud cache directory followed by
     * FileUtils.getFileName(url).
     */
    public String resolveCachePath(String url){
        return TextUtils.isEmpty(url) ? null : SdCardCache.getMudDir() + FileUtils.getFileName(url);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getProgress() {
        return progress;
    }

    public String getCode() {
        return code;
    }

    public Double getRank() {
        return rank;
    }

    public Integer getOrder() {
        return order;
    }

    /**
     * Order decides first, and rank only breaks ties. For example, order 1 with rank 5.0 sorts
     * before order 2 with rank 0.0, and two levels at order 1 with ranks 2.0 and 3.0 give -1.
     */
    public int compareWith(MudLevel level) {
        int compared = this.getOrder().compareTo(level.getOrder());
        if (compared != 0) {
            return compared;
        }

        return this.getRank().compareTo(level.getRank());
    }

    @Override
    public int compareTo(Object another) {
        // The raw Comparable cast throws ClassCastException if another is not a MudLevel.
        return this.compareWith((MudLevel) another);
    }
}
