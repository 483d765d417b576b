/*
 * RestResult with an OrderData, a nullable Double rewards and a primitive int money, which reads 0
 * when not filled.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class OrderSimpleResult extends RestResult {
    private OrderData orderData;
    private Double rewards;
    private int money;

    public OrderData getOrderData() {
        return orderData;
    }

    public Double getRewards() {
        return rewards;
    }

    public int getMoney() {
        return money;
    }
}
