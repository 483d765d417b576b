/*
 * One shop advert with a read-only title, a ShopADType, type2Id, url, linkUrl and sortNo. It
 * satisfies CycleData by returning the stored androidVersion string from androidVersion(), which
 * is its only overridden member. The type is one of two kinds, goods or url, and may be null
 * because nothing here sets it.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

public class ShopADData implements CycleData {
    private String title;
    private ShopADType type;
    private String type2Id;
    private String url;
    private String linkUrl;
    private String androidVersion;
    private Integer sortNo;

    public String getTitle() {
        return title;
    }

    public ShopADType getType() {
        return type;
    }

    public String getType2Id() {
        return type2Id;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    @Override
    public String androidVersion() {
        return androidVersion;
    }

    public enum ShopADType {
        goods, url
    }
}
