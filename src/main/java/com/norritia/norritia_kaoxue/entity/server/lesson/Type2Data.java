/*
 * Describes one lesson entry: ids, names, display type, flags, recommend rank, lesson type, last
 * course and icon URLs. The entries sort by recommend, and only isNew and hasAuth can change after
 * the object is built. DisplayType lists the eight layout values an entry can take.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

public class Type2Data implements Comparable<Type2Data> {
    private String clientId;
    private String name;
    private String nameEn;
    private DisplayType displayType;
    /**
     * Boxed Booleans, so each of these three flags can be null as well as true or false.
     */
    private Boolean enabled;
    private Boolean hasAuth;
    private Boolean isNew;
    /**
     * Sort key for compareTo; primitive, so it is 0 when unset.
     */
    private int recommend;
    private LessonType lessonType;
    private LastCourseDTO lastCourseDto;
    private String iconUrl1;
    private String iconUrl2;
    private String iconUrl3;
    private String iconUrl4;
    private String icon2Url1;

    public String getClientId() {
        return clientId;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getHasAuth() {
        return hasAuth;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public int getRecommend() {
        return recommend;
    }

    public LessonType getLessonType() {
        return lessonType;
    }

    public LastCourseDTO getLastCourseDto() {
        return lastCourseDto;
    }

    public String getIconUrl1() {
        return iconUrl1;
    }

    public String getIconUrl2() {
        return iconUrl2;
    }

    public String getIconUrl3() {
        return iconUrl3;
    }

    public String getIconUrl4() {
        return iconUrl4;
    }

    public String getIcon2Url1() {
        return icon2Url1;
    }

    /**
     * Takes a primitive boolean and autoboxes it, so this path never stores null.
     */
    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    @Override
    public int compareTo(Type2Data another) {
        // Ascending by recommend: an entry with 2 sorts before one with 5, and ties return 0.
        return Integer.compare(recommend, another.recommend);
    }

    /**
     * Eight constants, with ordinals 0 through 7 in the order listed.
     */
    public enum DisplayType {
        displayType1, displayType2, displayType3, displayType4, displayType5, displayType6, displayType7, displayType8
    }
}
