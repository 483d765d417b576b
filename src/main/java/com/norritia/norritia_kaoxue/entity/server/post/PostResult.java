/*
 * Result holding one post as an untyped map along with its replies, each also an untyped map.
 */
package com.norritia.norritia_kaoxue.entity.server.post;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;
import java.util.Map;

public class PostResult extends RestResult {
    private Map<String, Object> data;
    /**
     * Spelled replys, and the getter keeps the same spelling.
     */
    private List<Map<String, Object>> replys;

    public Map<String, Object> getData() {
        return data;
    }

    public List<Map<String, Object>> getReplys() {
        return replys;
    }
}
