/*
 * Holds one notice: its type, order number, title, content and creation date, all read-only.
 */
package com.norritia.norritia_kaoxue.entity.server.msg;

import java.util.Date;

public class NoticeData {
    /**
     * Primitive int, so an absent type reads as 0.
     */
    private int noticeType;
    /**
     * Boxed, so it is null when missing.
     */
    private Long orderNo;
    private String title;
    private String content;

    private Date createDate;

    public Date getCreateDate() {
        return createDate;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public Long getOrderNo() {
        return orderNo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
