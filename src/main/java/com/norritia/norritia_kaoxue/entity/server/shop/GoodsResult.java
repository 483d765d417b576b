/*
 * Extends RestResult with two GoodsData slots, a primary one and a second one, so one response can
 * carry up to two goods records; each slot stays null until its setter runs.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class GoodsResult extends RestResult {
    private GoodsData goodsData;
    private GoodsData secondGoodsData;

    public GoodsData getGoodsData() {
        return goodsData;
    }

    public void setGoodsData(GoodsData goodsData) {
        this.goodsData = goodsData;
    }

    public GoodsData getSecondGoodsData() {
        return secondGoodsData;
    }

    public void setSecondGoodsData(GoodsData secondGoodsData) {
        this.secondGoodsData = secondGoodsData;
    }
}
