/*
 * Holds a user's profile and balances: names and numbers, vip level, key counts, money and scores,
 * contact accounts, sign-in streak data and a daily rewards list. The vip level, keyNum, money,
 * phone, alipay, wechatNo, the sign-in fields and dailyRewards can be written back through
 * setters. The client ids and names can only be read. signInKeyNum, money2, score and weekScore
 * are write-only in this class: they have setters but no getters.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogContinuousCheckFragment;

import java.util.Date;
import java.util.List;

public class InfoData {
    private String loginName;
    private String name;
    /**
     * userNo is a Long and money is a Double, so both may be null when not filled, and a caller
     * that unboxes them needs a null check first.
     */
    private Long userNo;
    private String userType;
    private boolean visitor;
    private AppConfig.VipLevel vip;
    private String headUrl;
    private Integer keyNum;
    private Integer signInKeyNum;
    private Double money;
    /**
     * money2 is an int kept apart from the Double money; each has its own setter, and only money
     * can be read back.
     */
    private int money2;
    private Integer score;
    private Integer weekScore;
    private String phone;
    private String alipay;
    private String wechatNo;
    private int continuousLoginDayNum;
    /**
     * lastSignInTime is stored and returned by reference, so a caller that changes the Date
     * changes the one held here.
     */
    private Date lastSignInTime;
    private int usedDurationVersion;
    /**
     * dailyRewards uses the pair type nested in DialogContinuousCheckFragment, so this data class
     * depends on that view class.
     */
    private List<DialogContinuousCheckFragment.MyNameValuePair> dailyRewards;
    /**
     * These client id and name fields have getters only; there is a type3ClientId but no
     * type3Name.
     */
    private String type2ClientId;
    private String type3ClientId;
    private String type4ClientId;
    private String type5ClientId;
    private String type2Name;
    private String type4Name;
    private String type5Name;

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }

    public Long getUserNo() {
        return userNo;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public AppConfig.VipLevel getVip() {
        return vip;
    }

    public void setVip(AppConfig.VipLevel vip) {
        this.vip = vip;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public Integer getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(Integer keyNum) {
        this.keyNum = keyNum;
    }

    public void setSignInKeyNum(Integer signInKeyNum) {
        this.signInKeyNum = signInKeyNum;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setMoney2(int money2) {
        this.money2 = money2;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setWeekScore(Integer weekScore) {
        this.weekScore = weekScore;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    public void setWechatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public int getContinuousLoginDayNum() {
        return continuousLoginDayNum;
    }

    public void setContinuousLoginDayNum(int continuousLoginDayNum) {
        this.continuousLoginDayNum = continuousLoginDayNum;
    }

    public Date getLastSignInTime() {
        return lastSignInTime;
    }

    public void setLastSignInTime(Date lastSignInTime) {
        this.lastSignInTime = lastSignInTime;
    }

    public int getUsedDurationVersion() {
        return usedDurationVersion;
    }

    public List<DialogContinuousCheckFragment.MyNameValuePair> getDailyRewards() {
        return dailyRewards;
    }

    public void setDailyRewards(List<DialogContinuousCheckFragment.MyNameValuePair> dailyRewards) {
        this.dailyRewards = dailyRewards;
    }

    public String getType2ClientId() {
        return type2ClientId;
    }

    public String getType3ClientId() {
        return type3ClientId;
    }

    public String getType4ClientId() {
        return type4ClientId;
    }

    public String getType5ClientId() {
        return type5ClientId;
    }

    public String getType2Name() {
        return type2Name;
    }

    public String getType4Name() {
        return type4Name;
    }

    public String getType5Name() {
        return type5Name;
    }
}
