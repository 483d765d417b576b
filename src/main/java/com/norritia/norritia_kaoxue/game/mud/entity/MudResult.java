/*
 * A server result carrying the levels, their ids and a display scale that defaults to 1.0.
 */
package com.norritia.norritia_kaoxue.game.mud.entity;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.ArrayList;
import java.util.List;

public class MudResult extends RestResult {
    private float scale = 1.0F;
    /**
     * The levels list starts empty, while levelIds has no default and stays null until setLevelIds
     * is called.
     */
    private List<MudLevel> levels = new ArrayList<>();
    private List<Integer> levelIds;

    public List<MudLevel> getLevels() {
        return levels;
    }

    public void setLevels(List<MudLevel> levels) {
        this.levels = levels;
    }

    public List<Integer> getLevelIds() {
        return levelIds;
    }

    public void setLevelIds(List<Integer> levelIds) {
        this.levelIds = levelIds;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
