/*
 * Holds a reward count that starts at 0, so an unset instance reads zero instead of null.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

public class RewardSettingsData {

    private Integer rewards = 0;

    public Integer getRewards() {
        return rewards;
    }

    public void setRewards(Integer rewards) {
        this.rewards = rewards;
    }
}
