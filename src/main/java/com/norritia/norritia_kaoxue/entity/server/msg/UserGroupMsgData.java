/*
 * Holds one class-group message: class number and name, message type, sender, content, status,
 * WeChat number and creation date.
 */
package com.norritia.norritia_kaoxue.entity.server.msg;

import java.util.Date;

public class UserGroupMsgData {
    private Long classNo;
    /**
     * Primitive int; 0 when unset.
     */
    private int msgType;
    private String className;
    private String fromName;
    private String content;
    /**
     * The only mutable field, changed through setStatus, so a caller can update a message's status
     * locally.
     */
    private int status;

    private String wechatNo;
    private Date createDate;

    public String getWechatNo() {
        return wechatNo;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Long getClassNo() {
        return classNo;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getFromName() {
        return fromName;
    }

    public String getClassName() {
        return className;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
