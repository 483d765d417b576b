/*
 * Result that wraps a list of NoticeData.
 */
package com.norritia.norritia_kaoxue.entity.server.msg;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class NoticeResult extends RestResult {
    private List<NoticeData> notices;

    public List<NoticeData> getNotices() {
        return notices;
    }
}
