/*
 * Carries one friend or friend-request entry: identity, profile, membership level, relation
 * status, request message, update time, version number and an unread flag. Name, head image, sex,
 * message, time and unread status can be changed in place, so a caller can update a cached entry.
 * The id, login name, vip, friendType and version number have no setters here.
 */
package com.norritia.norritia_kaoxue.entity.server.friend;

import com.norritia.norritia_kaoxue.config.AppConfig;

import java.util.Date;

public class FriendInfoDTO {
    /**
     * Boxed Long, so it is null when no id was supplied.
     */
    private Long id;
    private String loginName;
    private String name;
    private String headUrl;
    private Integer sex;
    /**
     * Typed by AppConfig.VipLevel, so only that enum's constants or null can be held.
     */
    private AppConfig.VipLevel vip;
    /**
     * Typed by AppConfig.FriendStatus; null when unset.
     */
    private AppConfig.FriendStatus friendType;
    private String applyMsg;
    private Date updateTime;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int currVersionNo;
    /**
     * Primitive boolean, so it starts false until setUnread(true) is called.
     */
    private boolean unread;

    public Long getId() {
        return id;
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

    public AppConfig.FriendStatus getFriendType() {
        return friendType;
    }

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public int getCurrVersionNo() {
        return currVersionNo;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
