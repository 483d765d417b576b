package com.norritia.norritia_kaoxue.entity.server.msg;

import java.util.Date;

public class UserGroupMsgData {
    private String wechatNo;
    private Date createDate;

    public String getWechatNo() {
        return wechatNo;
    }

    public Date getCreateDate() {
        return createDate;
    }
}
