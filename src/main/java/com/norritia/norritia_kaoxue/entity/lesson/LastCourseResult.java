/*
 * Server reply that records a user's last study position by adding two client id strings to the
 * common RestResult fields, with plain accessors for both.
 */
package com.norritia.norritia_kaoxue.entity.lesson;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

/**用户上次学习记录
 */
public class LastCourseResult extends RestResult{
    private String type4ClientId;
    private String type5ClientId;

    public String getType5ClientId() {
        return type5ClientId;
    }

    public void setType5ClientId(String type5ClientId) {
        this.type5ClientId = type5ClientId;
    }

    public String getType4ClientId() {
        return type4ClientId;
    }

    public void setType4ClientId(String type4ClientId) {
        this.type4ClientId = type4ClientId;
    }
}
