/*
 * A friend record stored locally. It holds the owner's login name and the friend's login name,
 * profile fields, a relation type, an apply message, a creation time and an unread flag. All
 * setters store values as given, with no checks.
 */
package com.norritia.norritia_kaoxue.entity.local;

import android.os.Parcel;

import com.norritia.norritia_kaoxue.support.database.entity.BaseEntity;

public class LocalFriends extends BaseEntity {
    private long id;
    private String myLoginName;
    private String loginName;
    private String name;
    private String headImg;
    private int vip;
    private int sex;
    private int type;
    private int versionNo;
    private String applyMsg;
    private long createTime;
    private boolean unread;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMyLoginName() {
        return myLoginName;
    }

    public void setMyLoginName(String myLoginName) {
        this.myLoginName = myLoginName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /**
     * Integer form for stored values: any nonzero number means unread. For example, 2 gives true
     * and 0 gives false.
     */
    public void setUnread(int unread) {
        this.unread = unread != 0;
    }

    @Override
    public BaseEntity getEntity() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id, myLoginName, loginName and name are written, in this order; a reader must read
        // the same four in the same order, and the other fields do not travel through the parcel.
        dest.writeLong(id);
        dest.writeString(myLoginName);
        dest.writeString(loginName);
        dest.writeString(name);
    }
}
