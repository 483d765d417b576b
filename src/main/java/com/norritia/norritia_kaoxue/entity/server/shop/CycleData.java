package com.norritia.norritia_kaoxue.entity.server.shop;

/**
 * app图片轮播图数据
 */
public interface CycleData {

    /**
     * 标题
     * @return
     */
    String getTitle();

    /**
     * 广告类型
     * @return
     */
    ShopADData.ShopADType getType();

    /**
     * Identifier paired with getType(); kept as a string and passed through without parsing here.
     */
    String getType2Id();

    /**
     * 图片
     * @return
     */
    String getUrl();


    /**
     * 网址
     * @return
     */
    String getLinkUrl();

    /**
     * 安卓版本
     * @return
     */
    String androidVersion();
}
