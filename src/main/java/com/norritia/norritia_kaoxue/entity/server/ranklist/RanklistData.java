/*
 * Extends the other-user info with a rank number and a score; both are read-only here and null
 * until assigned.
 */
package com.norritia.norritia_kaoxue.entity.server.ranklist;

import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoData;

/**
 * 排行榜获得的数据信息
 */
public class RanklistData extends OtherInfoData {
    private Integer no;
    private Integer score;

    public Integer getNo() {
        return no;
    }

    public Integer getScore() {
        return score;
    }
}
