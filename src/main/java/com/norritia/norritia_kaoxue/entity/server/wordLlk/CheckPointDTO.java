/*
 * One check point: a level, a time, a rewards value and the WordDTO list it uses, all of them
 * replaceable through setters. The Integer fields may be null. The list is stored and returned by
 * reference, so a change made through either side shows in both.
 */
package com.norritia.norritia_kaoxue.entity.server.wordLlk;

import java.util.List;

public class CheckPointDTO {
    private Integer level;
    private Integer time;
    private Integer rewards;
    private List<WordDTO> dtos;

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getRewards() {
        return rewards;
    }

    public void setRewards(Integer rewards) {
        this.rewards = rewards;
    }

    public List<WordDTO> getDtos() {
        return dtos;
    }

    public void setDtos(List<WordDTO> dtos) {
        this.dtos = dtos;
    }
}
