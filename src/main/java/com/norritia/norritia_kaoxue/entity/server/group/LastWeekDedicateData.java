/*
 * One entry in last week's contribution list: position, membership level, name, score and head
 * image, all read-only here.
 */
package com.norritia.norritia_kaoxue.entity.server.group;

import com.norritia.norritia_kaoxue.config.AppConfig;

public class LastWeekDedicateData {
    /**
     * Integer, not int, so position and score can be null when absent.
     */
    private Integer no;
    private AppConfig.VipLevel vip;
    private String name;
    private Integer score;
    private String headUrl;

    public Integer getNo() {
        return no;
    }

    public AppConfig.VipLevel getVip() {
        return vip;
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
}
