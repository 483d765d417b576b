/*
 * A message detail with the sender, receiver and friend numbers, the friend's name and head image,
 * the text, status, send time and score. The numbers other than dateMsgNo are boxed, so a missing
 * value stays null; check for null before unboxing into long or int.
 */
package com.norritia.norritia_kaoxue.entity.server.date;

import java.util.Date;

public class DateMsgDetailData {
    /**
     * Unlike the boxed fields, dateMsgNo defaults to 0 when it is absent.
     */
    private int dateMsgNo;
    private Long senderNo;
    private Long receiverNo;
    private Long friendNo;
    private String content;
    private Integer status;
    /**
     * The getter returns the stored Date itself, so changing the returned object changes this
     * record.
     */
    private Date sendTime;
    private Integer score;
    private String friendName;
    private String friendHeadUrl;

    public int getDateMsgNo() {
        return dateMsgNo;
    }

    public void setDateMsgNo(int dateMsgNo) {
        this.dateMsgNo = dateMsgNo;
    }

    public Long getSenderNo() {
        return senderNo;
    }

    public void setSenderNo(Long senderNo) {
        this.senderNo = senderNo;
    }

    public Long getReceiverNo() {
        return receiverNo;
    }

    public void setReceiverNo(Long receiverNo) {
        this.receiverNo = receiverNo;
    }

    public Long getFriendNo() {
        return friendNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendHeadUrl() {
        return friendHeadUrl;
    }
}
