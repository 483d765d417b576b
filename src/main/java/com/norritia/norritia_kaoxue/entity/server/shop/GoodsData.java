/*
 * Describes one shop item and holds the constants that name its coded int values. Only the id, pay
 * type, price, payoff and experienceData can be changed after creation; every other field has a
 * getter only. Integer fields such as goodsId, type, gift and lessonType may be null when they are
 * not filled, while the int, double and boolean fields default to zero or false.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import java.util.Date;

public class GoodsData {
    /**
     * PAYTYPE_CASH and PAYTYPE_CREDITS hold the same two values as the constants of the same names
     * in OrderData, so the two pairs must stay equal.
     */
    public static final int PAYTYPE_CASH = 0;
    public static final int PAYTYPE_CREDITS = 1;
    public static final int GIFT_AVAILABLE = 1;
    public static final Integer OFF = 0;
    public static final int WITH_ADDRESS = 1;
    public static final int WITH_CODE = 1;
    public static final int TYPE_VIRTUAL = 1;

    private Integer goodsId;
    private String name;
    private String url;
    private Integer type;
    private int payType;
    private int func;
    private double price;
    private int scorePrice;
    private double payoff;
    private int limitCount;
    private int takenCount;
    private int stock;
    private int needAddress;
    private boolean postType;
    private int isCode;
    private int state;
    private Integer gift;
    private Integer lessonType;
    /**
     * overTime is a mutable Date handed out by reference, so a caller that changes it also changes
     * this object.
     */
    private Date overTime;
    private ExperienceData experienceData;
    /**
     * typeData has the same type as experienceData but has no setter, so unlike experienceData it
     * cannot be replaced after creation.
     */
    private ExperienceData typeData;

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Integer getType() {
        return type;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getFunc() {
        return func;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getScorePrice() {
        return scorePrice;
    }

    public double getPayoff() {
        return payoff;
    }

    public void setPayoff(double payoff) {
        this.payoff = payoff;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getTakenCount() {
        return takenCount;
    }

    public int getStock() {
        return stock;
    }

    public int getNeedAddress() {
        return needAddress;
    }

    public boolean getPostType() {
        return postType;
    }

    public int getIsCode() {
        return isCode;
    }

    public int getState() {
        return state;
    }

    public Integer getGift() {
        return gift;
    }

    public Integer getLessonType() {
        return lessonType;
    }

    public Date getOverTime() {
        return overTime;
    }

    public ExperienceData getExperienceData() {
        return experienceData;
    }

    public void setExperienceData(ExperienceData experienceData) {
        this.experienceData = experienceData;
    }

    public ExperienceData getTypeData() {
        return typeData;
    }
}
