package com.norritia.norritia_kaoxue.entity.server.msg;

import java.util.Date;

public class NoticeData {
    private Date createDate;

    public Date getCreateDate() {
        return createDate;
    }
}
