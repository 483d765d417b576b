/*
 * A user profile with number, login name, display name, head picture url, sex, vip level and
 * friend status. Every field except userNo and loginName has a setter, so the name, picture, sex,
 * vip level and friend status can be updated on the same object without building a new one. sex is
 * an Integer code and may be null, as may userNo.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

import com.norritia.norritia_kaoxue.config.AppConfig;

public class OtherInfoData {
    private Long userNo;
    private String loginName;
    private String name;
    private String headUrl;
    private Integer sex;
    private AppConfig.VipLevel vip;
    private AppConfig.FriendStatus friendType;

    public Long getUserNo() {
        return userNo;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public AppConfig.VipLevel getVip() {
        return vip;
    }

    public void setVip(AppConfig.VipLevel vip) {
        this.vip = vip;
    }

    public AppConfig.FriendStatus getFriendType() {
        return friendType;
    }

    public void setFriendType(AppConfig.FriendStatus friendType) {
        this.friendType = friendType;
    }
}
