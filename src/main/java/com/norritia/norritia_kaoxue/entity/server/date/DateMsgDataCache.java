/*
 * Database entity that ties a login name and a friend name to one date message detail and can
 * write that detail into an Android Parcel. Both setData overloads replace the held detail. One
 * builds a new DateMsgDetailData from message number, sender, receiver, content, status, send time
 * and score, and the other stores the given object as it is. writeToParcel reads only fields of
 * the held detail, so a detail must be set before parcelling. This class's own loginName and
 * friendName are not written.
 */
package com.norritia.norritia_kaoxue.entity.server.date;

import android.os.Parcel;

import com.norritia.norritia_kaoxue.support.database.entity.BaseEntity;

import java.util.Date;

public class DateMsgDataCache extends BaseEntity {

    private String loginName;

    private String friendName;

    private DateMsgDetailData dateMsgDetaildata;

    @Override
    public BaseEntity getEntity() {
        return null;
    }
    /**
     * The message number arrives as an int; every other value is passed straight to the matching
     * setter of a fresh detail object.
     */
    public void setData(int dateMsgNo,Long senderNo,Long receiverNo,String content,Integer status,Date sendTime,Integer score) {
        DateMsgDetailData dateMsgdata = new DateMsgDetailData();
        dateMsgdata.setDateMsgNo(dateMsgNo);
        dateMsgdata.setSenderNo(senderNo);
        dateMsgdata.setReceiverNo(receiverNo);
        dateMsgdata.setContent(content);
        dateMsgdata.setStatus(status);
        dateMsgdata.setSendTime(sendTime);
        dateMsgdata.setScore(score);
        this.dateMsgDetaildata = dateMsgdata;
    }

    public void setData(DateMsgDetailData entity) {
        this.dateMsgDetaildata = entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        // A reader of this parcel must take the values back in this exact order and with the same
        // types, since a Parcel carries no field names.
        parcel.writeLong(dateMsgDetaildata.getDateMsgNo());
        parcel.writeLong(dateMsgDetaildata.getSenderNo());
        parcel.writeLong(dateMsgDetaildata.getReceiverNo());
        parcel.writeLong(dateMsgDetaildata.getFriendNo());
        parcel.writeString(dateMsgDetaildata.getContent());
        parcel.writeInt(dateMsgDetaildata.getStatus());
        // writeValue stores the Date through the Parcel's generic value path, which also accepts a
        // null send time.
        parcel.writeValue(dateMsgDetaildata.getSendTime());
        parcel.writeString(dateMsgDetaildata.getFriendName());
        parcel.writeString(dateMsgDetaildata.getFriendHeadUrl());
    }

    public DateMsgDetailData getDateMsgdata() {
        return dateMsgDetaildata;
    }

    public void setDateMsgdata(DateMsgDetailData dateMsgdata) {
        this.dateMsgDetaildata = dateMsgdata;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }
}
