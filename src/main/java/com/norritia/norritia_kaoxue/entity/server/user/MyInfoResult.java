/*
 * RestResult with keyNum, signInKeyNum, vip and money at the top level plus a nested InfoData, so
 * the same kinds of value can arrive twice. Here money is an int, whereas InfoData keeps money as
 * a Double, so the two cannot be copied across without conversion.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class MyInfoResult extends RestResult {
    private Integer keyNum;
    private Integer signInKeyNum;
    private AppConfig.VipLevel vip;
    private int money;
    private InfoData infoData;

    public Integer getKeyNum() {
        return keyNum;
    }

    public Integer getSignInKeyNum() {
        return signInKeyNum;
    }

    public AppConfig.VipLevel getVip() {
        return vip;
    }

    public int getMoney() {
        return money;
    }

    public InfoData getInfoData() {
        return infoData;
    }
}
