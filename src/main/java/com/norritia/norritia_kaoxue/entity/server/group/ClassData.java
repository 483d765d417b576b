/*
 * Describes one class group: its number, name, member count, WeChat number and description. Only
 * num and wechatNo can be changed through these methods.
 */
package com.norritia.norritia_kaoxue.entity.server.group;

public class ClassData {
    private Long classNo;
    private String className;

    /**
     * Primitive int, so a missing count reads as 0, not null.
     */
    private int num;
    private String wechatNo;
    private String description;

    public Long getClassNo() {
        return classNo;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    public void setWechatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public String getDescription() {
        return description;
    }

    public String getClassName() {
        return className;
    }
}
