/*
 * Read-only view of one order: what was bought, its cost and amount, how it is paid, and delivery
 * details such as addresses, an expiry time and an exchange code. There are no setters, so every
 * value comes from whatever fills the object. The wrapper fields func and virtualGoods may be
 * null, while the primitive fields default to zero or false.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import java.util.Date;
import java.util.List;

public class OrderData {
    /**
     * These two values match the PAYTYPE constants of GoodsData.
     */
    public static final int PAYTYPE_CASH = 0;
    public static final int PAYTYPE_CREDITS = 1;

    private String orderNo;
    private String goodsName;
    private String goodsPic;
    private double cost;
    private int amount;
    private int payType;
    private Integer func;
    private boolean supportedDeposit;
    private Boolean virtualGoods;
    private List<String> addresses;
    private Date overTime;
    private String exchangeCode;

    public String getOrderNo() {
        return orderNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public double getCost() {
        return cost;
    }

    public int getAmount() {
        return amount;
    }

    public int getPayType() {
        return payType;
    }

    public Integer getFunc() {
        return func;
    }

    public boolean isSupportedDeposit() {
        return supportedDeposit;
    }

    public Boolean getVirtualGoods() {
        return virtualGoods;
    }

    public List<String> getAddresses() {
        return addresses;
    }

    public Date getOverTime() {
        return overTime;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }
}
