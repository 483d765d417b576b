/*
 * One entry in a class ranking list: position, name, score, head image, class number and invite
 * count.
 */
package com.norritia.norritia_kaoxue.entity.server.ranklist;

public class ClassRanklistData {
    /**
     * Integer and Long fields here are boxed, so any of them can be null.
     */
    private Integer no;
    private String name;
    private Integer score;
    private String headUrl;
    private Long classNo;
    private Integer inviteNum;

    public Integer getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public Integer getScore() {
        return score;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public Long getClassNo() {
        return classNo;
    }

    public Integer getInviteNum() {
        return inviteNum;
    }
}
