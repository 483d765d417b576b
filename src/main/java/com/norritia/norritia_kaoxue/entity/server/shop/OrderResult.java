/*
 * RestResult with an OrderData stored under the name dto and a Double rewards, which may be null.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class OrderResult extends RestResult {
    private Double rewards;
    private OrderData dto;

    public Double getRewards() {
        return rewards;
    }

    public OrderData getDto() {
        return dto;
    }
}
