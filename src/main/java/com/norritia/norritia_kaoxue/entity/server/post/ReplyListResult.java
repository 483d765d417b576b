/*
 * Result carrying a page of replies, each one a string-keyed map of plain Objects.
 */
package com.norritia.norritia_kaoxue.entity.server.post;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;
import java.util.Map;

public class ReplyListResult extends RestResult {
    private List<Map<String, Object>> replys;

    public List<Map<String, Object>> getReplys() {
        return replys;
    }
}
