/*
 * RestResult carrying a list of OrderData; the getter returns the stored list itself, not a copy.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class OrderListResult extends RestResult {
    private List<OrderData> orderDatas;

    public List<OrderData> getOrderDatas() {
        return orderDatas;
    }
}
