package com.norritia.norritia_kaoxue.entity.server.user;

/**
 * Three read-only reward values: a nullable Integer classRewards, a primitive int classRanking and
 * a nullable Double personRewards.
 */
public class RewardsData {
    private Integer classRewards;
    private int classRanking;
    private Double personRewards;

    public Integer getClassRewards() {
        return classRewards;
    }

    public int getClassRanking() {
        return classRanking;
    }

    public Double getPersonRewards() {
        return personRewards;
    }
}
