/*
 * RestResult for the shop list, with the adverts and the goods held as two separate lists; nothing
 * here creates either list, so either may be null.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class GoodsListResult extends RestResult {
    private List<ShopADData> ads;
    private List<GoodsData> goodsDatas;

    public List<ShopADData> getAds() {
        return ads;
    }

    public List<GoodsData> getGoodsDatas() {
        return goodsDatas;
    }
}
